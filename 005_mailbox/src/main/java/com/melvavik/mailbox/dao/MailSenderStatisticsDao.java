/*
 * Read-only reporting queries over a user's mail-sending records, each building one SQL statement
 * and mapping the rows by column alias onto a response bean. The generic send log
 * (message_sent_history) and the per-email log (email_sent_history) are reached through the user's
 * links in user_email_config. Start and end dates are passed as strings and compared with BETWEEN,
 * so both ends are included. The methods share only the injected JdbcTemplate and need no call
 * order, so they can be called independently.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.statistics.MailSentHistory;
import com.melvavik.mailbox.bean.api.response.statistics.ProtocolTypeStatisticsByConfigIdType;
import com.melvavik.mailbox.bean.api.response.statistics.UserEmailHistroyStatisticsInfo;
import com.melvavik.mailbox.bean.api.response.statistics.UserEmailStatisticsInfo;
import com.melvavik.mailbox.bean.api.response.statistics.UserMonthlySentStatisticsByUser;
import com.melvavik.mailbox.bean.api.response.statistics.UserSentStatisticsByUser;
import com.melvavik.mailbox.bean.dao.email.MailSentStatisticsByGroupDate;
import com.melvavik.mailbox.bean.dao.email.MailSentStatisticsByPeriod;
import com.melvavik.mailbox.bean.dao.email.SubjectInfoByUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MailSenderStatisticsDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns one row per email_config linked to the user, including configs with no sends in the
	 * range. The history filters sit in the right join's ON clause, so configs without matches
	 * still appear and count(A.id) gives 0 for them. Bind order is userId, startDate, endDate for
	 * the ON clause, then userId again for the WHERE.
	 */
	public List<ProtocolTypeStatisticsByConfigIdType> listProtocolTypeByConfigIdType(final String userId, final String startDate, final String endDate) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select A.cfg_id as id, A.sender, A.type as type, IFNULL(count(A.id),0) as times, IFNULL(avg(A.expense/1000),0) as avgExpense ")
			.append("					from (")
			.append("						select B.id as cfg_id, B.sender, B.type, A.* ")
			.append("						from message_sent_history A right join email_config B ON (A.user_id = ? and A.config_id = B.id and A.created_time between ? and ? ) ")
			.append("							right join user_email_config C ON (C.email_config_id = B.id) ")
			.append("						where C.user_id = ?  ")
			.append("					) A ")
			.append(" group by A.cfg_id, A.sender, A.type ")
			.append(" order by A.sender, A.type ");
			
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<ProtocolTypeStatisticsByConfigIdType>(
				ProtocolTypeStatisticsByConfigIdType.class), userId, startDate, endDate, userId);
	}

	/**
	 * An aggregate with no GROUP BY always yields exactly one row, which is what queryForObject
	 * requires. With no history, total is 0 and the null sums become 0 through IFNULL. A row whose
	 * status is null adds to total but to neither success nor fail.
	 */
	public UserSentStatisticsByUser listUserSentSstatisticsByUser(final String userId, final String startDate, final String endDate) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select IFNULL(count(A1.id),0) total, ")
			.append("\tIFNULL(sum(case when status = 200 then 1 else 0 end), 0) AS success, ")
			.append("\tIFNULL(sum(case when status <> 200 then 1 else 0 end), 0) AS fail, ")
			.append(" IFNULL( (select count(*) from user_email_config where user_id = ?), 0) as settings ")
			.append(" from (")
			.append("	select * ")
			.append("	from message_sent_history A ")
			.append("	where user_id = ? and A.created_time between ? and ? ")
			.append(") A1 ");

		// The first userId feeds the settings subquery in the select list, which precedes the
		// inner WHERE placeholders.
		return jdbcTemplateReader.queryForObject(sb.toString(),	new BeanPropertyRowMapper<UserSentStatisticsByUser>(
				UserSentStatisticsByUser.class), userId, userId, startDate, endDate);
	}
	

	/**
	 * Always returns twelve rows, months 1 to 12, because the month table is left-joined to the
	 * history. Only sends from the database's current year count. For example, five sends in March
	 * give March = 5 and 0 for every other month.
	 */
	public List<UserMonthlySentStatisticsByUser> listUserMonthlySentSstatisticsByUser(final String userId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT months.month, IFNULL(sum(case when A.id is not null then 1 else 0 end), 0) as times")
			.append("            FROM")
			.append("            (")
			.append("                      SELECT 1 AS MONTH")
			.append("                       UNION SELECT 2 AS MONTH")
			.append("                       UNION SELECT 3 AS MONTH")
			.append("                       UNION SELECT 4 AS MONTH")
			.append("                       UNION SELECT 5 AS MONTH")
			.append("                       UNION SELECT 6 AS MONTH")
			.append("                       UNION SELECT 7 AS MONTH")
			.append("                       UNION SELECT 8 AS MONTH")
			.append("                       UNION SELECT 9 AS MONTH")
			.append("                       UNION SELECT 10 AS MONTH")
			.append("                       UNION SELECT 11 AS MONTH")
			.append("                       UNION SELECT 12 AS MONTH")
			.append("            ) as months")
			.append("            left join message_sent_history A ON (A.user_id = ? and months.month = MONTH(A.created_time) and YEAR(now()) = YEAR(A.created_time)) ")
			.append("            GROUP BY months.month")
			.append("            order by months.month asc ");
			
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<UserMonthlySentStatisticsByUser>(
				UserMonthlySentStatisticsByUser.class), userId);
	}
	
	/**
	 * The WHERE filter on A.created_time drops the null history rows that the right join would
	 * keep. So only dates that had sends appear, one row per config and date.
	 */
	public List<MailSentStatisticsByGroupDate> listSentMailByGroupDate(final String userId, final String startDate, final String endDate) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select C.id as emailConfigId, C.sender, DATE(A.created_time) as date, IFNULL(count(A.id),0) as times")
			.append(" from email_sent_history A right join user_email_config B ON (A.email_config_id = B.email_config_id)")
			.append("	left join email_config C ON (C.id= B.email_config_id)")
			.append(" where B.user_id = ? and A.created_time between ? and ? ")
			.append(" group by C.id, C.sender_name, date(A.created_time) ");
		
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MailSentStatisticsByGroupDate>(
				MailSentStatisticsByGroupDate.class),userId, startDate, endDate);
	}
	
	/**
	 * Returns one row per config linked to the user. The correlated subquery gives each row its
	 * own count, which is 0 when there were no sends. startDate and endDate are bound first
	 * because the subquery's placeholders come before the WHERE clause in the text.
	 */
	public List<MailSentStatisticsByPeriod> listSentMailByPeriod(final String userId, final String startDate, final String endDate) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select A.email_config_id, B.id, (select count(id) from email_sent_history where A.email_config_id = email_config_id and created_time between ? and ? ) as times")
			.append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)")
			.append(" where user_id = ? ");
		
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MailSentStatisticsByPeriod>(
				MailSentStatisticsByPeriod.class),startDate, endDate, userId);
	}
	
	/**
	 * Returns one page of the user's sends from the last `days` days, newest first. page is
	 * 1-based: page 3 with limit 20 gives offset 40. The subject and receiver subqueries each must
	 * return at most one row for a send, otherwise the statement fails.
	 */
	public List<MailSentHistory> listSentHistoryByUser(final String userId, final int days, final int page, final int limit) {
		StringBuffer sb = new StringBuffer();
		sb.append("  select A.protocol_type protocolType, B.sender, ")
			.append(" 	(select subject from email_marketing where A.reference_id = id ) subject,")
			.append(" 	(select email from email_sent_history A1 left join email A2 ON (A2.id = A1.email_id) where A.message_id = A1.id) as receiver, A.expense, A.status, A.memo, A.created_time createTime")
			.append(" from message_sent_history A left join email_config B ON (A.config_id = B.id)")
			.append(" where A.user_id = ? and A.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()")
			.append(" order by A.created_time DESC ")
			.append(" limit ?, ? ");
		
		// days is negated so DATE_ADD(now(), INTERVAL -days DAY) marks the start of the window.
		// For example, days = 7 gives the last seven days up to now.
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MailSentHistory>(
				MailSentHistory.class), userId, days * -1, (page - 1)*limit, limit);
	}
	
	/**
	 * Counts the same window and filter as listSentHistoryByUser, so callers can work out the page
	 * count for it.
	 */
	public int countSentHistoryByUser(final String userId, final int days) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(A.id) ")
			.append("from message_sent_history A ")
			.append(" where A.user_id = ? and A.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()");
		
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, userId, days * -1);
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}

	/**
	 * Lists the user's non-deleted marketing mails, newest modification first, one page at a time
	 * with a 1-based page. The WHERE on B leaves only mails linked to the user. Each row carries
	 * counts of active receivers, all sends, status-0 sends and status-200 sends.
	 */
	public List<SubjectInfoByUser> listSubjectInfoByUser(final String userId,
			final int page, int limit) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select A.subject, A.modify_time, (select count(id) from marketing_receiver where A.id = email_marketing_id and isdelete = 0) as users, ")
			.append(" (select count(id) from email_sent_history where A.id = email_marketing_id) as total,")
			.append(" (select count(id) from email_sent_history where A.id = email_marketing_id and status = 0) as preparing,")
			.append(" (select count(id) from email_sent_history where A.id = email_marketing_id and status = 200) as success")
			.append(" from email_marketing A left join user_email_marketing B ON (A.id = B.email_marketing_id) ")
			.append(" where B.user_id = ? and B.isdelete =0 ")
			.append(" order by modify_time desc")
			.append(" limit ?,? ");
		
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<SubjectInfoByUser>(SubjectInfoByUser.class), 
				userId, (page - 1) * limit, limit);
	}

	/**
	 * Totals, over all of the user's configs, the sends in the range. Success means status 200 and
	 * preparing means status 1. Each of the three subqueries has its own pair of date
	 * placeholders, so the six dates come before userId.
	 */
	public UserEmailStatisticsInfo listUserEmailInfo(final String userId,
			final String startDate, final String endDate) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select IFNULL(sum(T.total),0) total, IFNULL(sum(T.success),0) success, IFNULL(sum(T.preparing),0) preparing from ( select ")
			.append(" (select count(*) ")
				.append(" from email_sent_history")
				.append(" where email_config_id = B.id and created_time between ? and ? ) total,")
			.append(" (select count(*) ")
				.append(" from email_sent_history")
				.append(" where email_config_id = B.id and created_time between ? and ? and status = 200 ) success,")
			.append(" (select count(*) ")
				.append(" from email_sent_history")
				.append(" where email_config_id = B.id and created_time between ? and ? and status = 1 ) preparing")
			.append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)")
			.append(" where A.user_id = ? ) T");
		
		// queryForObject needs exactly one row, so the per-config counts are summed into a single
		// row.
		return jdbcTemplateReader.queryForObject(sb.toString(), new BeanPropertyRowMapper<UserEmailStatisticsInfo>(
				UserEmailStatisticsInfo.class), 
				startDate, endDate,
				startDate, endDate,
				startDate, endDate, userId);
	}

	/**
	 * Returns per-day send counts across all of the user's configs. The WHERE on C.created_time
	 * leaves out days with no sends instead of returning them as zero.
	 */
	public List<UserEmailHistroyStatisticsInfo> listUserEmailStaticsHistory(final String userId, final String startTime, final String endTime) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select date(C.created_time) as sentmail, count(C.id) as times")
			.append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)")
			.append("	left join email_sent_history C ON (C.email_config_id = A.email_config_id)")
			.append(" where A.user_id = ? and C.created_time between ? and ? ")
			.append(" group by date(C.created_time) ");
		
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<UserEmailHistroyStatisticsInfo>(
				UserEmailHistroyStatisticsInfo.class),userId, startTime, endTime);
	}
}
