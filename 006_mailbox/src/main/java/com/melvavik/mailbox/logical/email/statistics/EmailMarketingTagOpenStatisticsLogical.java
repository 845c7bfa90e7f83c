/*
 * Produces per-tag open-rate statistics for one user. check requires a non-blank user id, and
 * logical asks StatisticsManager for the open-rate series over a fixed negative day offset and
 * returns it unchanged.
 */
package com.melvavik.mailbox.logical.email.statistics;

import com.melvavik.mailbox.bean.api.request.mail.statistics.UserEmailMarktingStatisticsRequest;
import com.melvavik.mailbox.dao.manager.StatisticsManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 最近90天内Open Rate数据
 *
 */
@Component("emailMarketingTagOpenStatisticsLogical")
public class EmailMarketingTagOpenStatisticsLogical
		extends AbstractLogical<UserEmailMarktingStatisticsRequest> {

	@Autowired
	private StatisticsManager statisticsManager;

	@Override
	protected void initial(UserEmailMarktingStatisticsRequest request) throws DocException, Exception {
	}

	@Override
	protected void check(UserEmailMarktingStatisticsRequest request) throws DocException, Exception {
		// Null, empty or whitespace-only user ids are rejected with ILLEGAL_ARGUMENT.
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User is illegal");
		}
	}

	@Override
	protected Object logical(UserEmailMarktingStatisticsRequest request) throws DocException, Exception {

		// The -90 offset gives the 90-day window of the class comment, which is longer than the
		// -60 used for click-through rate. Changing it alters the window for open rates only.
		return statisticsManager.listEmailMarketingTagOpenRateStatisticsByDays(
				request.getUserId(), -90);
	}
}
