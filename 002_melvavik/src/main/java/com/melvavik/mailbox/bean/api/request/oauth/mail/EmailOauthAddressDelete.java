package com.melvavik.mailbox.bean.api.request.oauth.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes an address allowed for an oauth key (oauth auth/removeAddress).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailOauthAddressDelete implements Serializable {

    private static final long serialVersionUID = -2722150377467661781L;

    /**
     * id of the allowed address
     */
    private String id;

}
