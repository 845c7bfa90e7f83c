package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a new draft campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserNewEmailMarketing implements Serializable {

    private static final long serialVersionUID = -8464434330382792395L;

    /** Id of the new campaign. */
    private String id;

}
