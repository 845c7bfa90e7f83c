/*
 * Serializable Lombok data holder carrying a queue name plus a group key and value, created
 * through its builder or either constructor.
 */
package com.melvavik.feign.mailbox.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class QueueCloseRequest implements Serializable {

	private static final long serialVersionUID = 7049027478808192302L;

	private String queueName;

	private String groupKey;

	private String groupValue;
}
