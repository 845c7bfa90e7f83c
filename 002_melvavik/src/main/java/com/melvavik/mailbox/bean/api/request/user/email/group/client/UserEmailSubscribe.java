package com.melvavik.mailbox.bean.api.request.user.email.group.client;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A visitor's subscription to an e-mail group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailSubscribe implements Serializable {

    private static final long serialVersionUID = 6947676749476582569L;

    /**
     * Id of the e-mail group subscribed to.
     */
    private String id;
    /**
     * E-mail address of the subscriber, at most 100 characters.
     */
    private String email;
    /**
     * Name of the subscriber, at most 100 characters.
     */
    private String name;
    /**
     * Birth date of the subscriber.
     */
    private String birth;
    /**
     * Gender code of the subscriber.
     */
    private int gender;
    /**
     * Mobile number of the subscriber.
     */
    private String mobile;
}
