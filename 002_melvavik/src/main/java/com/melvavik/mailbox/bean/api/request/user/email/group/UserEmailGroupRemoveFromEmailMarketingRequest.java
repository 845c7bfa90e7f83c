package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Takes an e-mail group off a campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupRemoveFromEmailMarketingRequest implements Serializable {

    private static final long serialVersionUID = -2142295216831592264L;

    /**
     * Id of the campaign-to-group row (table email_marketing_group_email).
     */
    private String id;
}
