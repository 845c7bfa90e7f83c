package com.melvavik.mailbox.bean.api.response.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A receiver group chosen for a campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingGroupEmail implements Serializable {

    private static final long serialVersionUID = 6116887033203028888L;

    /** Id of the campaign's link to the group. */
    private String id;

    /** Group name. */
    private String name;

}
