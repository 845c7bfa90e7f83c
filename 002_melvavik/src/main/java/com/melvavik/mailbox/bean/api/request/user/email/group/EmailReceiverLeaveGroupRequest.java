package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Takes one receiver out of its e-mail group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailReceiverLeaveGroupRequest implements Serializable {

    private static final long serialVersionUID = -4257805928829449953L;

    /**
     * Id of the receiver's row in the group (user_upload_group_email_info).
     */
    private String id;
}
