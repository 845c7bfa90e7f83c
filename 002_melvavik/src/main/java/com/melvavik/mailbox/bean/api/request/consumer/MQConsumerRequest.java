/*
 * Holds settings for a consumer request as a serializable Lombok value, built through its builder
 * or constructors; fields left unset default to null, zero or false.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MQConsumerRequest implements Serializable {
    private static final long serialVersionUID = 8066717372735376926L;
    private String queueName;
    private String groupKey;
    private String groupValue;
    private int handlePoolSize;
    private int consumerPoolSize;
    private int maxQueue;
    /**
     * For this boolean, Lombok names the accessors isSingleThread() and setSingleThread().
     */
    private boolean isSingleThread;
}
