/*
 * Holds a user id with page and limit values as a Lombok-generated Serializable request object
 * with a builder, accessors and value equality.
 */
package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class UserOwnOrderRequest implements Serializable {


    private static final long serialVersionUID = -8260494776322139402L;

    private String userId;
    /**
     * Primitive ints, so leaving them out of the builder yields 0 rather than null.
     */
    private int page;
    private int limit;
}
