/*
 * Serializable pair of an EmailMarketingReceiver and an uploaded multipart file, built with
 * Lombok. Equality and hashing combine both fields through their own equals and hashCode.
 */
package com.melvavik.mailbox.bean.receiver;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingReceiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
@Getter
@Setter
public class EmailReceiverUpload implements Serializable {

	private static final long serialVersionUID = 8838488311640733835L;
	private EmailMarketingReceiver receiver;
	private MultipartFile file;
	
}
