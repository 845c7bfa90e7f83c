package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One receiver of a campaign, as MarketingReceiverDao reads it from marketing_receiver. The lookups
 * by id and by email also fill emailMarketingId; only the lookup by id fills groupId and
 * emailMarketingStatus.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiver implements Serializable {

    private static final long serialVersionUID = -7703875391701389714L;

    /** Receiver id (marketing_receiver.id). */
    private String id;

    /** Receiver e-mail address. */
    private String email;

    /** Sender address of the config that sent the mail; null before sending. */
    private String sender;

    /** Time spent sending, in milliseconds. */
    private long expense;

    /** Send status. */
    private int status;

    /** Send result message. */
    private String message;

    /** Last change time. */
    private String modifyTime;

    /** Campaign id. */
    private String emailMarketingId;

    /** Id of the campaign's receiver-group link the receiver came from. */
    private String groupId;

    /** Status of the campaign. */
    private int emailMarketingStatus;

}
