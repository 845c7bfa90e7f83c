/*
 * Serializable Lombok bean for one link row of a dashboard, holding a title, the link string and
 * an int count.
 */
package com.melvavik.mailbox.bean.api.response.user.email.dashboard;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmailMarketingLinkStatistics implements Serializable {
	private static final long serialVersionUID = 3894187554468625700L;
	
	private String title;
	
	private String link;
	
	/**
	 * A primitive int, so it reads 0 when the builder leaves it unset.
	 */
	private int number;
}
