/*
 * Bundles a userId and an emailMarketingId with page and limit values into one serializable
 * request bean built by Lombok.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiverByMarktingRequest implements Serializable {

    private static final long serialVersionUID = 1774304121329608703L;

    private String userId;
    private String emailMarketingId;
    /**
     * Both paging values are primitives, so they default to 0 when not set, and no range is
     * enforced here.
     */
    private int page;
    private int limit;
}
