package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's protocol group, as the protocol_group queries read it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtoclGroup implements Serializable {

    private static final long serialVersionUID = -386783096928783723L;

    /**
     * id of the group
     */
    private String id;

    /**
     * name of the group
     */
    private String name;

    /**
     * sender name of the group
     */
    private String sender;

    /**
     * sender address of the group
     */
    private String email;

    /**
     * number of protocol settings in the group
     */
    private int num;

    /**
     * last change
     */
    private String modifyTime;

    /**
     * sum of the settings' max transactions
     */
    private int maxTransaction;

    /**
     * oauth key of the group
     */
    private String oauthKey;

}
