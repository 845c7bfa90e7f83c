package com.melvavik.mailbox.bean.api.response.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A shared receiver group, as looked up or searched by name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroup implements Serializable {

    private static final long serialVersionUID = 1258006571300091531L;

    /** Group id. */
    private String id;

    /** Group name. */
    private String name;

    /** Number of addresses the group holds (updated_number). */
    private int number;

    /** Number of address rows of the group; only the lookups fill it. */
    private int total;

    /** Memo. */
    private String memo;

    /** Description. */
    private String description;

}
