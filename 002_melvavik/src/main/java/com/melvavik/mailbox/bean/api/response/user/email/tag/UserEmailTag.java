package com.melvavik.mailbox.bean.api.response.user.email.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tag that a user put on one address.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailTag implements Serializable {

    private static final long serialVersionUID = -3311761617102727634L;

    /** Tag id. */
    private String id;

    /** Tag name. */
    private String name;

    /** Tag value. */
    private int valuable;

}
