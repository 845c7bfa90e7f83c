/*
 * A serializable value object that carries a user id, a queue name and one group key/value pair;
 * Lombok generates its accessors, equality, builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class QueueInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -4512324132855831400L;

    private String userId;

    private String queueName;

    private String groupKey;

    private String groupValue;
}
