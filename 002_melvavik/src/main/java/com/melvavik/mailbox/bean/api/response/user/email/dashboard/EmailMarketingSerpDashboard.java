/*
 * Serializable Lombok bean for one serp row of a dashboard: an info string paired with an int
 * count.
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
public class EmailMarketingSerpDashboard implements Serializable {
	private static final long serialVersionUID = 9129101566989035833L;
	
	private String info;
	
	/**
	 * A primitive, so an unset builder gives 0 rather than null.
	 */
	private int number;
}
