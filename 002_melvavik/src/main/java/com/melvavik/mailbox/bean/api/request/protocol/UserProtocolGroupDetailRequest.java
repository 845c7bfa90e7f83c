/*
 * Serializable request carrying a user id, a group id and paging values, with Lombok supplying
 * accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolGroupDetailRequest implements Serializable {
    private static final long serialVersionUID = 3383644574153058198L;
    private String userId;
    private String groupId;
    /**
     * As primitives, page and limit default to 0 when the builder or no-argument constructor
     * leaves them unset.
     */
    private int page;
    private int limit;
}
