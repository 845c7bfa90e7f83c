package com.melvavik.mailbox.bean.api.request.mail.api;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One receiver named in a send-API call; the fields of the mailbox's receiver bean
 * (com.melvavik.mailbox.bean.receiver.EmailReceiver), kept as its own type.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailReceiver implements Serializable {

    private static final long serialVersionUID = 464188872860701616L;

    /**
     * address of the receiver
     */
    private String email;

    /**
     * name of the receiver
     */
    private String name;

    /**
     * gender of the receiver
     */
    private int gender;

    /**
     * mobile number of the receiver
     */
    private String mobile;

    /**
     * birthday of the receiver
     */
    private String birth;

}
