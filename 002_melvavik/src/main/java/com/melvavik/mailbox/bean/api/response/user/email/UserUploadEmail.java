package com.melvavik.mailbox.bean.api.response.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An address that the user uploaded.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserUploadEmail implements Serializable {

    private static final long serialVersionUID = -2744767651084225138L;

    /** Address row id (email_info.id). */
    private String id;

    /** Receiver name. */
    private String name;

    /** Receiver gender. */
    private int gender;

    /** E-mail address. */
    private String email;

    /** Status. */
    private int status;

    /** Last change time. */
    private String modifyTime;

}
