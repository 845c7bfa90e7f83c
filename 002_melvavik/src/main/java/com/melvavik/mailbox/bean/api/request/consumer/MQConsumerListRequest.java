/*
 * Carries one target string as a serializable request value; Lombok generates accessors, equality,
 * a builder and both constructors.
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
public class MQConsumerListRequest implements Serializable {
    /**
     * A fixed ID keeps serialized forms compatible across field changes.
     */
    private static final long serialVersionUID = 9026818360427753083L;
    private String target;
}
