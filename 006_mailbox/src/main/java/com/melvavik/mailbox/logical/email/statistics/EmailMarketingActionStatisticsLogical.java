/*
 * Serves the click-action statistics for one email marketing campaign. check rejects a blank
 * campaign id with an ILLEGAL_ARGUMENT DocException, and logical hands the id to
 * EmailMarketingManager and returns its result unchanged as the response object.
 */
package com.melvavik.mailbox.logical.email.statistics;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarktingStatisticsRequest;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingActionStatisticsLogical")
public class EmailMarketingActionStatisticsLogical extends AbstractLogical<EmailMarktingStatisticsRequest> {

	/**
	 * Injected by Spring; the one collaborator of this class, used only for the action rate
	 * lookup.
	 */
	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarktingStatisticsRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarktingStatisticsRequest request) throws DocException, Exception {
		// isBlank treats null, empty and whitespace-only ids alike, and each of them is rejected
		// here.
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing ID is illegal");
		}
	}

	@Override
	protected Object logical(EmailMarktingStatisticsRequest request) throws DocException, Exception {
		/**
		 * 查询Email的点击信息
		 */
		return emailMarketingManager.listEmailMarketingActionRate(request.getEmailMarketingId());
	}
}
