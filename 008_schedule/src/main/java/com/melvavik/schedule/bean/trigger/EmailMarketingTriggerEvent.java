/*
 * Serializable Lombok event carrying one email-marketing trigger: corn, trigger name, user id,
 * email marketing id and a count.
 */
package com.melvavik.schedule.bean.trigger;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmailMarketingTriggerEvent implements Serializable {
    private static final long serialVersionUID = -6558886812992589021L;

    private String corn;

    private String triggerName;

    private String userId;

    /**
     * Because this is a primitive long, an unset value is 0 rather than null, unlike the String
     * fields.
     */
    private long number;

    private String emailMarketingId;
}
