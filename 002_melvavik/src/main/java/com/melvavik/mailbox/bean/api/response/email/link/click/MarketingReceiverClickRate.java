package com.melvavik.mailbox.bean.api.response.email.link.click;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Clicks of one tracked link of a campaign, with the campaign's receiver count.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiverClickRate implements Serializable {

    private static final long serialVersionUID = -2469277283154373254L;

    /** Link id. */
    private String id;

    /** Link title. */
    private String title;

    /** Link address. */
    private String link;

    /** Number of clicks. */
    private int num;

    /** Receiver count of the campaign; null when the campaign has no RECEIVERS row. */
    private Integer total;

}
