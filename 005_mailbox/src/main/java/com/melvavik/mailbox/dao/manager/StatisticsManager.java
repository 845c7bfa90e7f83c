/*
 * Collects sending and marketing statistics for a user by calling the two statistics DAOs. No
 * connection or transaction is opened here. The dashboard and sent-history methods each combine
 * several DAO queries into one response object. The tag methods return one DAO list each, for
 * either a number of days back or an explicit start and end date.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.statistics.DashboardStatistics;
import com.melvavik.mailbox.bean.api.response.statistics.EmailMarketingTagStatistics;
import com.melvavik.mailbox.bean.api.response.statistics.SentHistoryInfo;
import com.melvavik.mailbox.dao.EmailMarketingStatistics;
import com.melvavik.mailbox.dao.MailSenderStatisticsDao;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StatisticsManager {

	@Autowired
	private MailSenderStatisticsDao mailSenderStatisticsDao;
	
	@Autowired
	private EmailMarketingStatistics emailMarketingStatistics;
	
	/**
	 * Builds the dashboard from three independent queries. types and settings use the start and
	 * end dates, but monthly is queried by userId alone and ignores both dates.
	 */
	public DashboardStatistics listProtocolTypeByConfigIdType(final String userId, final String startDate, final String endDate) throws SQLException, Exception {
		
		return DashboardStatistics.builder()
								  .types(this.mailSenderStatisticsDao.listProtocolTypeByConfigIdType(userId, startDate, endDate))
								  .settings(this.mailSenderStatisticsDao.listUserSentSstatisticsByUser(userId, startDate, endDate))
								  .monthly(this.mailSenderStatisticsDao.listUserMonthlySentSstatisticsByUser(userId))
								  .build();
	}
	
	/**
	 * total counts the user's sends over the given days without paging, and list returns one page
	 * of the same range.
	 */
	public SentHistoryInfo listSentHistoryByUser(final String userId, final int days, final int page, final int limit) throws SQLException, Exception {
		
		return SentHistoryInfo.builder()
																  .total(this.mailSenderStatisticsDao.countSentHistoryByUser(userId, days))
							  .list(this.mailSenderStatisticsDao.listSentHistoryByUser(userId, days, page, limit))
							  .build();
	}
	
	/**
	 * Open rate per tag over the last given number of days, read straight from the DAO.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagOpenRateStatisticsByDays(final String userId, final int days) 
			throws SQLException, Exception {
		
		return this.emailMarketingStatistics.listEmailMarketingTagOpenRateStatisticsByDays(userId, days);
	}
	
	/**
	 * Same open-rate figures, but bounded by start and end date strings, which are passed on
	 * unparsed.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagOpenRateStatisticsByPeriod(final String userId, final String startDate, final String endDate) 
			throws SQLException, Exception {
		
		return this.emailMarketingStatistics.listEmailMarketingTagOpenRateStatisticsByPeriod(userId, startDate, endDate);
	}
	
	/**
	 * Click-through rate per tag over a number of days; a counterpart of the open-rate methods
	 * above.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagCTRateStatisticsByDays(final String userId, final int days) 
			throws SQLException, Exception {
		
		return this.emailMarketingStatistics.listEmailMarketingTagCTRateStatisticsByDays(userId, days);
	}
	
	/**
	 * Click-through rate per tag between two date strings, read straight from the DAO.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagCTRateStatisticsByPeriod(final String userId, final String startDate, final String endDate) 
			throws SQLException, Exception {
		
		return this.emailMarketingStatistics.listEmailMarketingTagCTRateStatisticsByPeriod(userId, startDate, endDate);
	}
}
