/*
 * Serializable Lombok data holder for a user id plus status, type, page and limit integers, with
 * generated accessors, equals/hashCode, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserAllOrderRequest implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -3405905494384506457L;
    private String userId;
    /**
     * These are primitive ints, so any left unset on the builder default to 0 rather than null.
     */
    private int status;
    private int type;
    private int page;
    private int limit;
}
