package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New description of an e-mail group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupDescriptionudateRequest implements Serializable {

    private static final long serialVersionUID = -6687560906991979474L;

    /**
     * Id of the e-mail group.
     */
    private String id;
    /**
     * New description.
     */
    private String description;
}
