/*
 * Carries two configuration ids and a long value. The value is primitive, so it reads 0 when the
 * no-arg constructor or builder leaves it unset.
 */
package com.melvavik.mailbox.bean.api.request.queue;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailDashboardQueue implements Serializable {

    private static final long serialVersionUID = 941364008018165566L;

    private String emailConfigId;

    private String emailMarketingId;

    private long value;
}
