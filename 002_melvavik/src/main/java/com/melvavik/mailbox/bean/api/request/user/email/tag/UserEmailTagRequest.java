/*
 * Carries user id, user-email id and name strings plus an integer value as a serializable object;
 * Lombok generates constructors, builder, accessors, equality and toString.
 */
package com.melvavik.mailbox.bean.api.request.user.email.tag;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Builder
public class UserEmailTagRequest implements Serializable {
    private static final long serialVersionUID = 4467019783620617958L;

    String userId;
    String userEmailId;
    String name;
    /**
     * Defaults to 0 when it is not set through the builder.
     */
    int value;
}
