package com.melvavik.mailbox.bean.api.request.user.email.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New name and value of a receiver tag.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailTagValuableUpdateRequest implements Serializable {

    private static final long serialVersionUID = -1392039389786257425L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the tag.
     */
    private String id;
    /**
     * New name of the tag.
     */
    private String name;
    /**
     * New value of the tag (column valuable).
     */
    private int value;
}
