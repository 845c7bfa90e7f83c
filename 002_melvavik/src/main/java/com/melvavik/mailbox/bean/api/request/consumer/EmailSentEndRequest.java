/*
 * Serializable Lombok holder carrying an email marketing id and an email config id with a
 * QueueInfo, and its generated equals compares all three.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmailSentEndRequest implements Serializable {

	private static final long serialVersionUID = 2128533231557825235L;

	private String emailMarketingId;

	private String emailConfigId;
	
	private QueueInfo queueInfo;
}
