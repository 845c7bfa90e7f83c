/*
 * Aggregates marketing opens and clicks for reporting. Four methods count a user's open or click
 * events per tag title, either over a window ending now or between explicit bounds. They do this
 * by selecting the matching events and left joining them to their campaign tags. A fifth method
 * lists a campaign's links together with its open and click totals. Every query maps columns by
 * name onto the statistics beans, and every method returns null when
 * EmptyResultDataAccessException is raised.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.statistics.EmailMarketingActionStatistics;
import com.melvavik.mailbox.bean.api.response.statistics.EmailMarketingTagStatistics;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingStatistics {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;


	/**
	 * The window runs from now plus days up to now, and BETWEEN needs the lower bound first, so
	 * days must be zero or negative. For example, -7 covers the last seven days, while 7 matches
	 * no rows.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagOpenRateStatisticsByDays(String userId, int days) {
		StringBuffer sb = new StringBuffer();
		try {
			// An event whose campaign has two tags is counted once under each title. Events from
			// untagged campaigns are grouped under a null title.
			return jdbcTemplateReader.query(sb.append(" select B.title, count(*) as number").append(" from (")
					.append("	select A.email_marketing_id")
					.append("	from marketing_receiver_open A")
					.append("	where A.user_id = ? and  created_time between DATE_ADD(now(), INTERVAL ? DAY) and now() ").append(" ) A1 left join email_marketing_tag B ON (A1.email_marketing_id = B.email_marketing_id)")
					.append(" group by B.title")
					.append(" having number > 0 ")
					.toString(), new BeanPropertyRowMapper<EmailMarketingTagStatistics>(EmailMarketingTagStatistics.class),
					userId, days);

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}


	/**
	 * Gives the same counts as the days variant, but between a caller-supplied startDate and
	 * endDate. Both are passed as strings and bound in that order after the user id.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagOpenRateStatisticsByPeriod(String userId, String startDate, String endDate) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select B.title, count(*) as number").append(" from (")
					.append("	select A.email_marketing_id")
					.append("	from marketing_receiver_open A")
					.append("	where A.user_id = ? and  created_time between ? and ? ").append(" ) A1 left join email_marketing_tag B ON (A1.email_marketing_id = B.email_marketing_id)")
					.append(" group by B.title")
					.append(" having number > 0 ")
					.toString(), new BeanPropertyRowMapper<EmailMarketingTagStatistics>(EmailMarketingTagStatistics.class),
					userId, startDate, endDate);

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Counts click events instead of opens. The days parameter follows the same sign rule as the
	 * open variant, so -30 covers the last thirty days.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagCTRateStatisticsByDays(String userId, int days) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select B.title, count(*) as number").append(" from (")
					.append("	select A.email_marketing_id")
					.append("	from marketing_receiver_click A")
					.append("	where A.user_id = ? and  created_time between DATE_ADD(now(), INTERVAL ? DAY) and now() ").append(" ) A1 left join email_marketing_tag B ON (A1.email_marketing_id = B.email_marketing_id)")
					.append(" group by B.title")
					.append(" having number > 0 ")
					.toString(), new BeanPropertyRowMapper<EmailMarketingTagStatistics>(EmailMarketingTagStatistics.class),
					userId, days);

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}


	/**
	 * Counts clicks per tag title between the explicit startDate and endDate, which are bound
	 * after the user id.
	 */
	public List<EmailMarketingTagStatistics> listEmailMarketingTagCTRateStatisticsByPeriod(String userId, String startDate, String endDate) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select B.title, count(*) as number").append(" from (")
					.append("	select A.email_marketing_id")
					.append("	from marketing_receiver_click A")
					.append("	where A.user_id = ? and  created_time between ? and ? ").append(" ) A1 left join email_marketing_tag B ON (A1.email_marketing_id = B.email_marketing_id)")
					.append(" group by B.title")
					.append(" having number > 0 ")
					.toString(), new BeanPropertyRowMapper<EmailMarketingTagStatistics>(EmailMarketingTagStatistics.class),
					userId, startDate, endDate);

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Returns one row per link of the given campaign. clickNumber and openNumber are subqueries
	 * filtered only by campaign id, so every link row carries the same campaign-wide totals.
	 */
	public List<EmailMarketingActionStatistics> listEmailMarketingActionRate(String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select title, link, (select count(id) from marketing_receiver_click where email_marketing_id = A.email_marketing_id  ) as clickNumber,")
					.append(" (select count(id) from marketing_receiver_open where email_marketing_id = A.email_marketing_id  ) as openNumber").append(" from email_marketing_link A ")
					.append(" where A.email_marketing_id = ? ")
					.toString(), new BeanPropertyRowMapper<EmailMarketingActionStatistics>(EmailMarketingActionStatistics.class),
					emailMarketingId);

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
}
