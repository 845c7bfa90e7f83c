package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Looks up one of the user's campaigns (mailbox marketing/findEmailMarkeingById).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMarketingByIdRequest implements Serializable {

    private static final long serialVersionUID = 3882706567490955545L;

    /**
     * owner of the campaign
     */
    private String userId;

    /**
     * id of the campaign
     */
    private String id;

}
