package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Deletes one receiver-group event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReceiverGroupEventDelete implements Serializable {

    private static final long serialVersionUID = 6127690780801145646L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the event.
     */
    private String id;
}
