/*
 * Serializable Lombok holder tying a serial number string to a QueueInfo, and Java serialization
 * writes that nested object along with it.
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
public class ConsumerSerialKeyInfo implements Serializable{

	private static final long serialVersionUID = 1390399056854719006L;

	private String serialNo;
	
	private QueueInfo queueInfo;
}
