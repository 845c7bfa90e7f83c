package com.melvavik.mailbox.bean.api.request.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up of a user; an e-mail already known reuses the stored user.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserRegisterRequest implements Serializable {

    private static final long serialVersionUID = 5117902724934207431L;

    /**
     * E-mail address that identifies the user.
     */
    private String email;
    /**
     * Display name of the user.
     */
    private String name;
    /**
     * Picture of the user.
     */
    private String picture;
}
