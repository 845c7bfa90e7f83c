package com.melvavik.mailbox.bean.api.response.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to change one address of a receiver group (posted to usermail/changeUserEmailByGroup).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailChangeFromGroup implements Serializable {

    private static final long serialVersionUID = 8062587017290547009L;

    /** Owner of the group. */
    private String userId;

    /** Id of the group's address row (user_upload_group_email_info.id). */
    private String id;

    /** New e-mail address. */
    private String email;

    /** Receiver name; the part before @ when blank. */
    private String name;

    /** Receiver gender. */
    private int gender;

    /** Receiver birthday. */
    private String birth;

    /** Receiver mobile number. */
    private String mobile;

}
