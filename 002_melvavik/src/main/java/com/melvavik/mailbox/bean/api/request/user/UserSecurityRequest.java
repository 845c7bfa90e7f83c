package com.melvavik.mailbox.bean.api.request.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Names the user whose key pair, OAuth key or web menu is asked for.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserSecurityRequest implements Serializable {

    private static final long serialVersionUID = -3437648949810810181L;

    /**
     * Id of the user.
     */
    private String userId;
}
