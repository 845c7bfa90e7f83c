package com.melvavik.mailbox.bean.api.request;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of sender-report sender/resendEmail; no caller fills it yet.
 */
@Data
@Builder
@NoArgsConstructor
public class MarketingReceiverResendRequest implements Serializable {

    private static final long serialVersionUID = -2442668492889821966L;

}
