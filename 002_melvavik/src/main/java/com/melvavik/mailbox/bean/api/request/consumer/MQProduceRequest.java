/*
 * Serializable Lombok value pairing a queue name with a pool size; it has no builder, so callers
 * use the constructors or setters.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MQProduceRequest implements Serializable {
    private static final long serialVersionUID = 2323656508464581094L;
    private String queueName;
    /**
     * Being primitive, it is zero when left unset.
     */
    private int poolsize;
}
