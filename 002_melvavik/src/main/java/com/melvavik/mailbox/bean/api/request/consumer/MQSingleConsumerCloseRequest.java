/*
 * Serializable Lombok value naming one consumer within a queue, created only through its two
 * constructors or through setters.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MQSingleConsumerCloseRequest implements Serializable {
    private static final long serialVersionUID = 2325711497523107522L;
    private String queueName;
    private String consumerName;
}
