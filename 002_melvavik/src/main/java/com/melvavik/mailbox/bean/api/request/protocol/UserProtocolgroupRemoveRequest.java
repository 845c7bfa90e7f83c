package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes a protocol group (mailbox group/removeGroup).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolgroupRemoveRequest implements Serializable {

    private static final long serialVersionUID = -4458716456522849854L;

    /**
     * id of the group
     */
    private String id;

}
