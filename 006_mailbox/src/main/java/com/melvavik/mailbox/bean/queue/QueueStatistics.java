/*
 * Serializable Lombok bean that holds one AtomicInteger queue counter.
 */
package com.melvavik.mailbox.bean.queue;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = false)
public class QueueStatistics implements Serializable {
	private static final long serialVersionUID = -6864662418244526221L;

    /**
     * AtomicInteger does not override equals, so the generated equals and hashCode compare counter
     * identity, not its value.
     */
    private AtomicInteger queueNumber;

}
