package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Marks one e-mail group deleted.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailGroupRemoveRequest implements Serializable {

    private static final long serialVersionUID = -1748521775085152323L;

    /**
     * Id of the e-mail group.
     */
    private String id;
}
