/*
 * Serializable Lombok holder pairing a user id with a protocol group id, with generated accessors,
 * equals, hashCode, toString, constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.request.oauth.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserAuthInfo implements Serializable{
    private static final long serialVersionUID = 6456709023061696814L;

    private String userId;
    
    private String protocolGroupId;
}
