/*
 * Loads, for one user, how many minutes passed between an email being sent and each marketing
 * click or open on it. Both methods build the same query over a different event table and swap the
 * [TIME] marker for an optional created_time range. They bind the user id first and the dates
 * after it, matching the placeholder order. Rows map by column name onto the timer beans and come
 * back sorted by delay, then campaign id.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.click.EmailClickTimer;
import com.melvavik.mailbox.bean.api.response.user.email.click.EmailOpenTimer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingScoreDao {

	/**
	 * Receives the JdbcTemplate bean named jdbcTemplateWriter, which both queries read through.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	public List<EmailClickTimer> listClickTimer(String userId, String startDate, String endDate) {
		// Bind values must follow the placeholder order: the user id always comes first, and the
		// start and end dates are added only when the date filter is spliced in.
		List<Object> obj = new ArrayList<Object>();
		obj.add(userId);
		StringBuffer sb = new StringBuffer();
		String date = "";
		// Both dates must be non-blank for the filter to apply. For example, if a start date is
		// given but the end date is empty, the query keeps a single placeholder and has no date
		// limit.
		if (StringUtils.isNoneBlank(startDate, endDate)) {
			date = " and A.created_time between ? and ? ";
			obj.add(startDate);
			obj.add(endDate);
		}
		// [TIME] is replaced by the optional date range filter
		sb.append("select B.id as emailInfoId, A1.email_marketing_id, A1.diff/60 as timer").append(" from(")
				.append(" select  A.email_marketing_id, TIMESTAMPDIFF(SECOND, B.created_time, A.`created_time`) as diff, B.email_id, A.user_id")
				.append(" from marketing_receiver_click A left join email_sent_history B ON (A.marketing_receiver_id = B.marketing_receiver_id)")
				.append("	left join marketing_receiver C ON (A.marketing_receiver_id = C.id)")
				.append("	where A.user_id = ? [TIME]").append(" ) A1 left join email_info B ON (A1.email_id = B.email_id)")
				.append(" order by timer, email_marketing_id asc");
		// The diff is measured in seconds from the sent-history row's created_time to the click's
		// created_time, so 90 seconds gives a timer of 1.5. Because of the left joins, a click
		// with no matching sent-history row still appears, with a null timer and a null
		// emailInfoId.
		return jdbcTemplateReader.query(sb.toString().replace("[TIME]", date),
				new BeanPropertyRowMapper<EmailClickTimer>(EmailClickTimer.class), obj.toArray());

	}

	/**
	 * Runs the same query as listClickTimer but over marketing_receiver_open, so it gives the
	 * delay from send to open.
	 */
	public List<EmailOpenTimer> listOpenTimer(String userId, String startDate, String endDate) {
		List<Object> obj = new ArrayList<Object>();
		obj.add(userId);
		StringBuffer sb = new StringBuffer();
		String date = "";
		if (StringUtils.isNoneBlank(startDate, endDate)) {
			date = " and A.created_time between ? and ? ";
			obj.add(startDate);
			obj.add(endDate);
		}
		// [TIME] is replaced by the optional date range filter
		sb.append("select B.id as emailInfoId, A1.email_marketing_id, A1.diff/60 as timer").append(" from(")
				.append(" select  A.email_marketing_id, TIMESTAMPDIFF(SECOND, B.created_time, A.`created_time`) as diff, B.email_id, A.user_id")
				.append(" from marketing_receiver_open A left join email_sent_history B ON (A.marketing_receiver_id = B.marketing_receiver_id)")
				.append("	left join marketing_receiver C ON (A.marketing_receiver_id = C.id)")
				.append("	where A.user_id = ? [TIME] ").append(" ) A1 left join email_info B ON (A1.email_id = B.email_id)")
				.append(" order by timer, email_marketing_id asc");
		return jdbcTemplateReader.query(sb.toString().replace("[TIME]", date),
				new BeanPropertyRowMapper<EmailOpenTimer>(EmailOpenTimer.class), obj.toArray());

	}

}
