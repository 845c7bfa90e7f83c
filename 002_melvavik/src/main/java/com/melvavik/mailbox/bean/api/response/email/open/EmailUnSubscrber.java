package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of a user's unsubscribed (or otherwise marked) receivers, from user_upload_receiver_status.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailUnSubscrber implements Serializable {

    private static final long serialVersionUID = 8382520412751283773L;

    /** Status row id. */
    private String id;

    /** Receiver e-mail address. */
    private String email;

    /** Receiver name. */
    private String name;

    /** Receiver gender; null when the address row is missing. */
    private Integer gender;

    /** Status type. */
    private int type;

    /** Reason given. */
    private String reason;

    /** Creation time. */
    private String createdTime;

}
