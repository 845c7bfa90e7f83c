package com.melvavik.oauth.bean.request.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Checks a user or subscription oauth key (oauth auth/userValidate, auth/userSubscribeValidate).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOauth implements Serializable {

    private static final long serialVersionUID = 4777201415942466996L;

    /**
     * the oauth key
     */
    private String key;

    /**
     * caller's address
     */
    private String address;

}
