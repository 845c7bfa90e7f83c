/*
 * Lombok bean answering a tag creation with only the new tag's id.
 */
package com.melvavik.mailbox.bean.api.response.email.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a new campaign tag.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingTag implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = -3544458805111149791L;

    /** Tag id. */
    private String id;

}
