package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Renames an e-mail group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupUpdateRequest implements Serializable {

    private static final long serialVersionUID = -9096845769073100292L;

    /**
     * Id of the e-mail group.
     */
    private String id;
    /**
     * New name of the group.
     */
    private String name;
}
