/*
 * Lists the named queues the service works with, each holding a queue name string, a group key and
 * a group value.
 */
package com.melvavik.mailapi.config;

public enum QueueName {

	/**
	 * Some entries leave the group key and value empty; only EmailReceiver sets both.
	 */
	EmailSender("email-sender","JMSXGroupID", ""), EmailSenderAPI("email-sender-api","JMSXGroupID",""),Telegram("telegram-sender","",""),
	UserEmail("user-email","JMSXGroupID","" ),EmailReceiver("email-receiver","convert","emailMarketing"),
	EmailSchedulde("email-schedule","",""); 
	

	private QueueName(String name,String groupKey,String groupValue) {
		this.name = name;
		this.groupKey = groupKey;
		this.groupValue = groupValue;
	}

	private String name;
	private String groupKey;
	private String groupValue;

	/**
	 * Returns the queue name string, for example "email-schedule" for EmailSchedulde, as used when
	 * a schedule is posted.
	 */
	public String getName() {
		return name;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getGroupValue() {
		return groupValue;
	}

}
