/*
 * Describes one mail attachment as raw bytes plus id, file name and MIME type, and Jackson leaves
 * out any of those that are null.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MailAttachment implements Serializable{
	private static final long serialVersionUID = 1866471422721567257L;
	private String id;
	private byte[] attachment;
	private String fileName;
	private String mimeType;
	/**
	 * Primitive int, so NON_NULL never drops it: it defaults to 0 and nothing here sets it from
	 * the byte array's length.
	 */
	private int fileSize;
}
