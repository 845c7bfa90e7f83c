package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters and page of the user's uploaded receivers.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserUploadEmailRequest implements Serializable {

    private static final long serialVersionUID = 5287892061449735571L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the e-mail group (used by the radio list).
     */
    private String groupId;
    /**
     * Part of the receiver's name; blank lists without a name filter.
     */
    private String name;
    /**
     * Part of the group name to filter on.
     */
    private String groupName;
    /**
     * Part of the e-mail address to filter on.
     */
    private String email;
    /**
     * Page number, from 1; 0 or less means 1.
     */
    private int page;
    /**
     * Rows per page; 0 or less means 20.
     */
    private int limit;
}
