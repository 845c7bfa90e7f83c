/*
 * Serializable update linking an email info record and a marketing id to integer type and status
 * codes.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserUploadReceiverStatus implements Serializable {
    private static final long serialVersionUID = 1894222040761406700L;

    private String emailInfoId;
    /**
     * Unset type or status is 0, whether built or created with no arguments.
     */
    private int type;
    private int status;
    private String emailMarketingId;
}
