/*
 * Returns the dashboard information for one email marketing campaign. check rejects a blank
 * campaign id with an ILLEGAL_ARGUMENT DocException, and logical passes the id to
 * EmailMarketingDashboardManager and returns whatever it produces, unchanged.
 */
package com.melvavik.mailbox.logical.email.statistics;

import com.melvavik.mailbox.bean.api.request.mail.MarketingReceiverByMarktingRequest;
import com.melvavik.mailbox.dao.manager.EmailMarketingDashboardManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 查看一个营销活动的信息
 *
 */
@Component("emailMarketingStatisticsLogical")
public class EmailMarketingStatisticsLogical extends AbstractLogical<MarketingReceiverByMarktingRequest> {

	@Autowired
	private EmailMarketingDashboardManager emailMarketingDashboardManager;

	@Override
	protected void initial(MarketingReceiverByMarktingRequest request) throws DocException, Exception {
	}

	@Override
	protected void check(MarketingReceiverByMarktingRequest request) throws DocException, Exception {
		// Null, empty and whitespace-only ids all fail here, the same rule the action statistics
		// handler applies to its campaign id.
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing Id is illegal");
		}
	}

	@Override
	protected Object logical(MarketingReceiverByMarktingRequest request) throws DocException, Exception {

		// The response is the manager's return value as is; no paging or reshaping happens in this
		// class.
		return emailMarketingDashboardManager.listEmailMarketingInfoDashboard(request.getEmailMarketingId());
	}
}
