/*
 * Serializable holder of userId, groupId, number and type; Lombok generates its accessors,
 * equals/hashCode, toString, builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EmailSenderFinder implements Serializable {

    private static final long serialVersionUID = 8939839595717995832L;

    private String userId;
    private String groupId;
    /**
     * As primitives, number and type read 0, never null, when the builder or no-arg constructor
     * leaves them unset.
     */
    private int number;
    private int type;


}
