/*
 * Serializable chat room record with five plain fields; Lombok generates getters, setters, equals,
 * hashCode, toString, a builder and empty and all-field constructors.
 */
package com.melvavik.mailbox.bean.dao.telegram;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class TelegramChatRoom implements Serializable {
	private static final long serialVersionUID = -1931895100640300656L;
	
	/**
	 * The all-args constructor takes fields in this declaration order, so reordering them changes
	 * positional calls.
	 */
	private String chatId;
	private String name;
	private int protocol;
	private int chatType;
	private int status;
	
}
