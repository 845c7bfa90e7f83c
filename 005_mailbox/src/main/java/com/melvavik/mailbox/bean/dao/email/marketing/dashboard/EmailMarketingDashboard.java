/*
 * Holds one score for a marketing id and parameter, and can be built through a fluent builder or
 * plain constructors.
 */
package com.melvavik.mailbox.bean.dao.email.marketing.dashboard;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingDashboard implements Serializable {

    private static final long serialVersionUID = -3906663542534267344L;

    private String emailMarketingId;

    private String param;

    private double score;

}
