package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One receiver of a campaign with its send counts, as listed by
 * MarketingReceiverDao.listMarketingReceiverDetailByEmailMarketingId.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiverDetail implements Serializable {

    private static final long serialVersionUID = 3779973451900108025L;

    /** Receiver id. */
    private String id;

    /** Receiver e-mail address. */
    private String email;

    /** Receiver type. */
    private int type;

    /** Name the user gave this address. */
    private String name;

    /** Sender address of the config that sent the mail. */
    private String sender;

    /** Number of send attempts. */
    private int times;

    /** Number of failed send attempts. */
    private int failTimes;

    /** Last change time. */
    private String modifyTime;

    /** Send status. */
    private int status;

    /** Send result message. */
    private String message;

    /** Time spent sending, in seconds. */
    private double expense;

}
