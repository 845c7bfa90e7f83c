/*
 * Serializable request pairing a user identifier with an email group identifier, built through
 * Lombok's builder or constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.receiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupReceiver implements Serializable {
    private static final long serialVersionUID = -2357756623935156633L;

    /**
     * The all-argument constructor takes userId then emailGroupId, following declaration order.
     */
    private String userId;
    private String emailGroupId;
}
