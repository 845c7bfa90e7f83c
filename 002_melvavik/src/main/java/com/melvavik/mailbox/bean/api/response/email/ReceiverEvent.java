/*
 * A Serializable holder for five strings: group, protocol, category, template and title. Lombok
 * generates accessors, equals, hashCode, toString, a builder, and no-arg and all-args
 * constructors.
 */
package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReceiverEvent implements Serializable {
    /**
     * A fixed value, so Java deserialization still accepts stored instances after a recompile.
     */
    private static final long serialVersionUID = -4822657653686776879L;
    private String groupName;
    private String protocolName;
    private String cataName;
    private String template;
    private String title;
}
