/*
 * Bundles a QueueInfo target with a message string and a group key and value pair. Lombok
 * generates accessors, a builder, constructors, and equals and hashCode over all four fields.
 */
package com.melvavik.mailbox.bean.api.request.queue;

import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@SuppressWarnings({"PMD.ConstructorCallsOverridableMethod", "PMD.FinalizeOverloaded", "PMD.EmptyFinalizer"})
public class MessageSender implements Serializable {

    private static final long serialVersionUID = 8783408L;

    private QueueInfo queueInfo;

    private String message;

    private String groupKey;

    private String groupValue;
}
