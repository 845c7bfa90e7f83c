/*
 * Serializable Lombok bean that carries two lists of dashboard rows, serp and links, in one
 * response; Lombok generates accessors, equals, hashCode, toString, a builder and both
 * constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.dashboard;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmailMarketingInfoDashboard implements Serializable {
	private static final long serialVersionUID = 3098826414174107455L;
	
	/**
	 * Either list is null when built with the no-arg constructor or when the builder never sets
	 * it.
	 */
	private List<EmailMarketingSerpDashboard> serp;
	
	private List<EmailMarketingLinkStatistics> links;
}
