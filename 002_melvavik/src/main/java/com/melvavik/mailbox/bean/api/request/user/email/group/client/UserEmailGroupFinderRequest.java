/*
 * Holds a name and an integer status as a serializable value; Lombok generates its constructors,
 * builder, accessors, equality and toString.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group.client;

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
public class UserEmailGroupFinderRequest implements Serializable {

    private static final long serialVersionUID = 1359439354171774902L;

    String name;
    /**
     * Stays 0 when the builder or no-argument constructor leaves it unset.
     */
    int status;
}
