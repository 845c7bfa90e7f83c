package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New name, sender and address of a protocol group (mailbox group/updateGroup).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolgroupUpdateRequest implements Serializable {

    private static final long serialVersionUID = 8869832329408892704L;

    /**
     * owner of the group
     */
    private String userId;

    /**
     * id of the group
     */
    private String id;

    /**
     * name of the group, at most 30 characters
     */
    private String name;

    /**
     * sender name, at most 20 characters
     */
    private String sender;

    /**
     * sender address, at most 100 characters
     */
    private String email;

}
