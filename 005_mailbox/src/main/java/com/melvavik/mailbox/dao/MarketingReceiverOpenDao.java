/*
 * Records open and click tracking events for marketing email receivers, and reads them back as
 * paged lists, counts, existence checks and time-bucketed statistics. The two insert methods run
 * on a JDBC connection passed in by the caller and never close it, so the caller keeps the
 * connection and its transaction. Every read goes through the injected JdbcTemplate. Inserts fill
 * the user, campaign and upload-group columns through subqueries keyed by the receiver or link id,
 * so the statistics queries can filter on those stored columns directly. Read queries are built in
 * a StringBuffer with every value bound as a parameter.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverOpen;
import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverStatistics;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MarketingReceiverOpenDao {

	/**
	 * Template used by every read method; the insert methods ignore it and use the caller's
	 * connection instead.
	 */
	@Autowired
	@Qualifier(value = "jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Inserts one open event for a receiver and returns the JDBC update count, which is 1 for the
	 * single-row insert. SQLException from the insert reaches the caller.
	 */
	public int save(final java.sql.Connection conn, final String receiverId, final String ua, final ActiveUserAgent agent, final String ip) throws SQLException, Exception {

		// The id is a database UUID with its dashes removed. created_time comes from the database
		// clock, not the JVM. The three subqueries copy user, campaign and group ids from the
		// receiver's rows; a receiver id with no match leaves those columns null unless the schema
		// rejects nulls.
		String sql = "INSERT INTO marketing_receiver_open(id, user_id, email_marketing_id, user_upload_group_email_id, marketing_receiver_id, client_ip, user_agent, device, os, browser, os_ver, browser_ver, created_time) "
				+ "VALUES (replace(uuid(), '-', ''), "
				+ " (select A.user_id from user_email_marketing A left join marketing_receiver B ON (A.email_marketing_id = B.email_marketing_id) where B.id = ?), "
				+ " (select email_marketing_id from marketing_receiver where id = ?), "
				+ " (select user_upload_group_email_id from marketing_receiver where id = ?), ?, ?, ?, ?, ?, ?, ?, ?, now())";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			// There are eleven placeholders. The first three feed the subqueries, and the fourth
			// fills marketing_receiver_id, so receiverId is bound four times in a row.
			psmt.setString(++i, receiverId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, ip);
			psmt.setString(++i, ua);
			// agent must be non-null; its five parsed fields fill device through browser_ver in
			// the column order of the INSERT.
			psmt.setString(++i, agent.getDevice());
			psmt.setString(++i, agent.getOs());
			psmt.setString(++i, agent.getBrowser());
			psmt.setString(++i, agent.getOsVersion());
			psmt.setString(++i, agent.getBrowserVersion());
			return psmt.executeUpdate();
		} finally {
			// If prepareStatement threw, psmt is still null; the NullPointerException from close
			// is swallowed, so the original SQLException is the one that propagates.
			try {
				psmt.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Inserts one click event for a receiver on a given link and returns the update count. Unlike
	 * save, user_id is taken from the link row rather than from the campaign.
	 */
	public int saveClick(final java.sql.Connection conn, final String receiverId, final String linkId, final String ua, final ActiveUserAgent agent,
			final String ip) throws SQLException, Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO marketing_receiver_click(id, user_id, email_marketing_id, user_upload_group_email_id, email_marketing_link_id, marketing_receiver_id, client_ip, user_agent, device, os, browser, os_ver, browser_ver, created_time) VALUES")
				.append(" (replace(uuid(), '-', ''), (select user_id from email_marketing_link where id = ?), ").append(" (select email_marketing_id from marketing_receiver where id = ?), ")
				.append(" (select user_upload_group_email_id from marketing_receiver where id = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, now())");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			// There are twelve placeholders in this order: linkId for the user subquery,
			// receiverId for the two receiver subqueries, then linkId and receiverId for the plain
			// link and receiver columns.
			psmt.setString(++i, linkId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, linkId);
			psmt.setString(++i, receiverId);
			psmt.setString(++i, ip);
			psmt.setString(++i, ua);
			psmt.setString(++i, agent.getDevice());
			psmt.setString(++i, agent.getOs());
			psmt.setString(++i, agent.getBrowser());
			psmt.setString(++i, agent.getOsVersion());
			psmt.setString(++i, agent.getBrowserVersion());
			return psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns one page of open events for a campaign, joined with each receiver's name, email and
	 * gender. page is 1-based, and page and limit must be non-null because they are unboxed for
	 * the offset arithmetic.
	 */
	public List<MarketingReceiverOpen> listMarketingReceiverOpenByEmailMarketingId(final String emailMarketingId, final String email, final Integer page, final Integer limit) {
		List<Object> objs = new ArrayList<Object>();
		objs.add(emailMarketingId);
		// [EMAIL] in the query is replaced by this optional filter
		String cond_email = "";
		if (StringUtils.isNotBlank(email)) {
			cond_email = " WHERE C1.email = ? ";
			objs.add(email);
		}

		// MySQL LIMIT takes the offset first; for example page 3 with limit 20 binds offset 40 and
		// row count 20.
		objs.add((page - 1) * limit);
		objs.add(limit);

		StringBuffer sb = new StringBuffer();

		try {
			// Column aliases such as osVer, browserVer and createdTime match the bean's property
			// names, so BeanPropertyRowMapper can fill them. The email value, when present, is
			// bound in second position, before the limit pair.
			return jdbcTemplateReader.query(
					sb.append(" select B1.name, C1.email, B1.gender, A1.device, A1.os, A1.browser, A1.os_ver osVer, A1.browser_ver browserVer, A1.clientIp, A1.created_time createdTime ").append(" from ( ")
							.append(" select A.email_id, B.user_id, B.device, B.os, B.browser, B.os_ver, B.browser_ver, B.client_ip clientIp, B.created_time ")
							.append(" from  marketing_receiver A right join marketing_receiver_open B ON (B.marketing_receiver_id = A.id) ")
							.append(" where A.email_marketing_id = ? and A.isdelete = 0 ")
							.append(" ) A1 left join email_info B1 ON (A1.email_id = B1.email_id) ")
							.append("\tleft join email C1 ON(C1.id = A1.email_id and A1.user_id = B1.user_id) [EMAIL] ").append(" limit ?,? ").toString().replace("[EMAIL]", cond_email),
					new BeanPropertyRowMapper<MarketingReceiverOpen>(MarketingReceiverOpen.class), objs.toArray());
		} catch (EmptyResultDataAccessException ex) {
			// Callers receive null rather than an empty list when this exception is raised.
			return null;
		}
	}

	/**
	 * Counts open rows for a campaign, with the same optional email filter as the list query. It
	 * binds no paging values, because the count covers all matching rows.
	 */
	public int countMarketingReceiverOpenByEmailMarketingId(final String emailMarketingId, final String email) {

		List<Object> objs = new ArrayList<Object>();
		objs.add(emailMarketingId);
		String cond_email = "";
		if (StringUtils.isNotBlank(email)) {
			cond_email = " WHERE C1.email = ? ";
			objs.add(email);
		}

		StringBuffer sb = new StringBuffer();

		sb.append(" select count(B1.name) ").append(" from ( ")
				.append(" select A.email_id, B.device, B.os, B.browser, B.os_ver, B.browser_ver, B.client_ip clientIp, B.created_time ")
				.append(" from  marketing_receiver A left join marketing_receiver_open B ON (B.marketing_receiver_id = A.id) ")
				.append(" where A.email_marketing_id = ? and A.isdelete = 0 and B.user_agent is not null ").append(" ) A1 left join email_info B1 ON (A1.email_id = B1.email_id) ")
				.append("\tleft join email C1 ON(C1.id = A1.email_id) [EMAIL] ");
		try {
			// A count query always yields one row, and the Integer is unboxed into the int result.
			return jdbcTemplateReader.queryForObject(sb.toString().replace("[EMAIL]", cond_email), Integer.class, objs.toArray());
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}

	/**
	 * True when at least one open row exists for the receiver; callers can use it to detect a
	 * first open before inserting.
	 */
	public boolean existOpenReceiver(final String receiverId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(A.id) ").append(" from  marketing_receiver_open A ").append(" where A.marketing_receiver_id = ? ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, new Object[] { receiverId }) > 0;
		} catch (EmptyResultDataAccessException ex) {
			return false;
		}
	}

	/**
	 * Checks by the receiver and link pair, so clicks by the same receiver on different links are
	 * counted separately.
	 */
	public boolean existClickReceiver(final String receiverId, final String linkId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(A.id) ").append(" from  marketing_receiver_click A ").append(" where A.marketing_receiver_id = ? and A.email_marketing_link_id = ? ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, new Object[] { receiverId, linkId }) > 0;
		} catch (EmptyResultDataAccessException ex) {
			return false;
		}
	}

	/**
	 * Counts a campaign's opens per MySQL WEEKDAY bucket, where 0 is Monday and 6 is Sunday. The
	 * aliases key and number map onto the statistics bean. days is bound unchanged into
	 * DATE_ADD(now(), INTERVAL ? DAY).
	 */
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenWeekByEmailMarketing(final String emailMarketingId, final int days) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(
					sb.append(" select WEEKDAY(B.created_time) 'key', count(B.id) number ").append(" from marketing_receiver_open B ")
							.append(" where B.email_marketing_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ").append(" group by WEEKDAY(B.created_time) ").toString(),
					new BeanPropertyRowMapper<MarketingReceiverStatistics>(MarketingReceiverStatistics.class), emailMarketingId, days);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Counts all of a user's opens per weekday over the last days days. The negation turns days
	 * into a past start point; for example, 7 gives DATE_ADD(now(), INTERVAL -7 DAY) through now.
	 */
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenWeekByUser(final String userId, final int days) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(
					sb.append(" select WEEKDAY(B.created_time) 'key', count(B.id) number ").append(" from marketing_receiver_open B ")
							.append(" where B.user_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ").append(" group by WEEKDAY(B.created_time) ").toString(),
					new BeanPropertyRowMapper<MarketingReceiverStatistics>(MarketingReceiverStatistics.class), userId, days * -1);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Gives the same weekday breakdown for the user's clicks. count(A.id) counts only clicks whose
	 * receiver row still exists after the left join.
	 */
	public List<MarketingReceiverStatistics> statMarketingReceiverClickWeekdayByUser(final String userId, final int days) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(
					sb.append(" select WEEKDAY(B.created_time) 'key', count(A.id) number ")
							.append(" from marketing_receiver_click B left join marketing_receiver A ON (B.marketing_receiver_id = A.id) ")
							.append(" where B.user_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ").append(" group by WEEKDAY(B.created_time) ").toString(),
					new BeanPropertyRowMapper<MarketingReceiverStatistics>(MarketingReceiverStatistics.class), userId, days * -1);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Combines daily open and daily click counts in one result. Each row is tagged with type
	 * 'open' or 'click' so the caller can split the two series; both branches bind userId and the
	 * negated window.
	 */
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenDateByUser(final String userId, final int days) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select  'open' as type, DATE_FORMAT(B.created_time, '%Y-%m-%d') 'key', count(A.id) number ")
					.append(" from marketing_receiver_open B left join marketing_receiver A ON (B.marketing_receiver_id = A.id) ")
					.append(" where B.user_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ")
					.append(" group by DATE_FORMAT(B.created_time, '%Y-%m-%d') ").append(" union all ")
					.append(" select 'click' as type, DATE_FORMAT(B.created_time, '%Y-%m-%d') 'key', count(A.id) number ")
					.append(" from marketing_receiver_click B left join marketing_receiver A ON (B.marketing_receiver_id = A.id) ")
					.append(" where B.user_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ").append(" group by DATE_FORMAT(B.created_time, '%Y-%m-%d') ")
					.toString(), new BeanPropertyRowMapper<MarketingReceiverStatistics>(MarketingReceiverStatistics.class), userId, days * -1, userId, days * -1);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Counts the user's clicks per calendar day, with the day formatted as yyyy-MM-dd, over the
	 * last days days. Days with no clicks produce no row.
	 */
	public List<MarketingReceiverStatistics> statMarketingReceiverClickDateByUser(final String userId, final int days) {
		StringBuffer sb = new StringBuffer();
		try {

			return jdbcTemplateReader.query(
					sb.append(" select DATE_FORMAT(B.created_time, '%Y-%m-%d') 'key', count(A.id) number ")
							.append(" from marketing_receiver_click B left join marketing_receiver A ON (B.marketing_receiver_id = A.id) ")
							.append(" where B.user_id = ? and B.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()  ")
							.append(" group by DATE_FORMAT(B.created_time, '%Y-%m-%d') ").toString(),
					new BeanPropertyRowMapper<MarketingReceiverStatistics>(MarketingReceiverStatistics.class), userId, days * -1);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
}
