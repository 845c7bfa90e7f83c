package com.melvavik.mailbox.bean.api.request.user.email.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Marks one receiver tag deleted.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailTagRemoveRequest implements Serializable {

    private static final long serialVersionUID = 3371977821165360397L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the tag.
     */
    private String id;
}
