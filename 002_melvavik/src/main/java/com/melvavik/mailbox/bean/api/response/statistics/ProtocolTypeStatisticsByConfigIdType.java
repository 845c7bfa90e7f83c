/*
 * Serializable statistics record with no logic of its own: Lombok generates its accessors, equals,
 * hashCode, toString, builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ProtocolTypeStatisticsByConfigIdType implements Serializable {
    /**
     * Declared explicitly so Java serialization does not derive its own version id from the class
     * shape.
     */
    private static final long serialVersionUID = -6857201416408020894L;
    private String id;
    private String sender;
    private int type;
    private long queue;
    private long times;
    private long fail;
    private float avgExpense;

}
