/*
 * Serializable holder of an integer status and an id, with Lombok-generated accessors, builder and
 * constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserStatusByAdmin implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1915163307094069205L;

    private int status;
    private String id;
}
