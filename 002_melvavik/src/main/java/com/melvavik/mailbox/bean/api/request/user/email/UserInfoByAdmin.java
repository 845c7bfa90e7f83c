package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An administrator's change to one receiver's details (table email_info).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserInfoByAdmin implements Serializable {

    private static final long serialVersionUID = 3529392710923781614L;

    /**
     * Id of the email_info row.
     */
    private String id;
    /**
     * Name of the receiver.
     */
    private String name;
    /**
     * Gender code of the receiver.
     */
    private int gender;
    /**
     * Mobile number of the receiver.
     */
    private String mobile;
}
