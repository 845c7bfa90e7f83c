package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Creates an e-mail group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupRequest implements Serializable {

    private static final long serialVersionUID = -3604851593395131801L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Name of the group, at most 50 characters.
     */
    private String name;
}
