/*
 * Serializable Lombok holder for one queue name, with no builder, so create it through a
 * constructor or setter.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MQConsumerCloseRequest implements Serializable {

	private static final long serialVersionUID = -8680405998414405551L;

	private String queueName;

}
