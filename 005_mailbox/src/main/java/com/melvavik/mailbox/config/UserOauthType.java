package com.melvavik.mailbox.config;

/**
 * Type of user_oauth: the user's own key, a protocol group key, an e-mail group key.
 */
public enum UserOauthType {
	UserKey(1), PROTOCOL(2), EmailGroup(3);

	private int key;

	private UserOauthType(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}

}
