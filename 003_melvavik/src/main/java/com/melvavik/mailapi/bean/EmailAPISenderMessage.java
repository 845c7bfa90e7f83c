/*
 * A serializable message that pairs an id with the mail content (MailInfo) and the sender settings
 * (MailConfiguration). Lombok generates its constructors, accessors, builder, equality and
 * toString.
 */
package com.melvavik.mailapi.bean;

import com.melvavik.email.bean.MailInfo;
import com.melvavik.email.sender.MailConfiguration;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@EqualsAndHashCode
@ToString

public class EmailAPISenderMessage implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -1109290618802846581L;
	
	private String id;
	
	private MailInfo mailInfo;
	
	private MailConfiguration sender;
	

}
