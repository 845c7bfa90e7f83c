package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Looks up one receiver-group event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReceiverGroupEventFind implements Serializable {

    private static final long serialVersionUID = -8448189044154232905L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the event.
     */
    private String id;
}
