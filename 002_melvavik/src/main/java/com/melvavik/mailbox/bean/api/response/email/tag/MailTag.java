/*
 * Lombok bean pairing a campaign tag's id with its title, with generated accessors, builder and
 * constructors.
 */
package com.melvavik.mailbox.bean.api.response.email.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tag of a campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailTag implements Serializable {

    /**
     * Changing this breaks reading back tags serialized earlier.
     */
    private static final long serialVersionUID = -7934642608357475988L;

    /** Tag id. */
    private String id;

    /** Tag title. */
    private String title;

}
