/*
 * Serializable response bean pairing a list of MarketingReceiverOpen entries with an int total.
 */
package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, builder and constructors; an unset total is 0 and an unset list is
 * null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiverOpenInfo implements Serializable {

    private static final long serialVersionUID = 3911175012591458040L;

    /** MarketingReceiverOpen */
    private List<MarketingReceiverOpen> list;

    /** 總頁數 */
    private int total;
}
