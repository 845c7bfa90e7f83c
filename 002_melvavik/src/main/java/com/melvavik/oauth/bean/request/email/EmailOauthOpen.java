package com.melvavik.oauth.bean.request.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Checks a sender key from an allowed address (oauth auth/validate).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailOauthOpen implements Serializable {

    private static final long serialVersionUID = 5593148775415417972L;

    /**
     * the sender's oauth key
     */
    private String key;

    /**
     * caller's address
     */
    private String address;

    /**
     * caller's user agent
     */
    private String userAgent;

}
