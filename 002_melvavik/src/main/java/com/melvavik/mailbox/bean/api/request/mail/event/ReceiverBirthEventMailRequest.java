/*
 * Serializable pair of groupId and birth, both plain Strings with no format check here; Lombok
 * generates accessors, equality, toString, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ReceiverBirthEventMailRequest implements Serializable {

    private static final long serialVersionUID = 9116217586036336462L;

    private String groupId;
    private String birth;
}
