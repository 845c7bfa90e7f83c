package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A new protocol group (mailbox group/createGroup).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolgroupBuildRequest implements Serializable {

    private static final long serialVersionUID = 5043553502566433372L;

    /**
     * owner of the group
     */
    private String userId;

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
