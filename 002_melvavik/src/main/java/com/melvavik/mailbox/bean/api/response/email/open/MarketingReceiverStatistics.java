package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One bucket of open or click counts: by weekday (0 = Monday) or by date (yyyy-MM-dd).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MarketingReceiverStatistics implements Serializable {

    private static final long serialVersionUID = 298106684216889513L;

    /** open or click, where one list holds both. */
    private String type;

    /** Weekday number or date of the bucket. */
    private String key;

    /** Count in the bucket. */
    private int number;

}
