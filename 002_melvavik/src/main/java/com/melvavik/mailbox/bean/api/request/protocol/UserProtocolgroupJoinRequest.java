/*
 * Serializable request that pairs a user and a group with an email configuration id, with Lombok
 * supplying accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolgroupJoinRequest implements Serializable {
    private static final long serialVersionUID = 5673652396433582755L;
    /**
     * The builder leaves any unset id null, and nothing here checks these ids.
     */
    private String userId;
    private String groupId;
    private String userEmailConfigId;
}
