/*
 * Wraps a single emailMarketingId in a serializable request bean, with Lombok supplying accessors,
 * a builder and constructors.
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
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarktingStatisticsRequest implements Serializable {
    private static final long serialVersionUID = -1359074005757171723L;

    /**
     * Stays null when built without a value, and nothing here checks it.
     */
    private String emailMarketingId;
}
