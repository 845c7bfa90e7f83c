/*
 * Counts open and click events for one user's upload group, taken from marketing_receiver_open and
 * marketing_receiver_click, either per day over a recent window or as all-time totals. Each query
 * stacks one aggregate branch per event type with union all and labels it through a literal type
 * column, and BeanPropertyRowMapper fills the statistics beans from the aliases type, num and
 * date.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.statistics.UserReceiverEventStatistics;
import com.melvavik.mailbox.bean.api.response.statistics.UserReceiverEventTotalStatistics;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserUploadGroupStatistics {

    /**
     * Despite the field name, this is wired to the bean qualified jdbcTemplateWriter.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns one row per event type and day that has events; days without events are missing, not
	 * zero. The cutoff is midnight days days before today, compared strictly: with days = 7,
	 * events from seven days ago after 00:00:00 through now are counted, which spans eight
	 * calendar dates.
	 */
	public List<UserReceiverEventStatistics> countTimeByEventByDays(final String userId, final String groupId, final int days) {

			StringBuffer sb = new StringBuffer();
		try {
			// The parameters are bound twice in the order userId, groupId, days, once for each
			// branch. Because B.user_id is tested in WHERE, the left join drops events whose group
			// row is missing. Rows sort by date and then type, so click comes before open on the
			// same day.
			return jdbcTemplateReader.query(sb
					.append(" select * ")
					.append(" from (")
					.append("    select 'open' as type, count(A.id) as num, DATE(A.created_time) as 'date'")
					.append("    from marketing_receiver_open A left join user_upload_group_email B ON (A.user_upload_group_email_id = B.id )")
					.append("    where B.user_id = ? and user_upload_group_email_id = ? and DATE_SUB(CURDATE(), INTERVAL ? DAY) < A.created_time")
					.append("    group by DATE(A.created_time)")
					.append("    union all")
					.append("    select 'click' as type, count(A.id) as num, DATE(A.created_time) as 'date'")
					.append("    from marketing_receiver_click A left join user_upload_group_email B ON (A.user_upload_group_email_id = B.id )")
					.append("    where B.user_id = ? and user_upload_group_email_id = ? and DATE_SUB(CURDATE(), INTERVAL ? DAY) < A.created_time")
					.append("    group by DATE(A.created_time)")
					.append(" ) A1")
					.append(" order by date, type ")
					.toString(), 
					new BeanPropertyRowMapper<>(UserReceiverEventStatistics.class), 
					new Object[]{userId,groupId,days, userId,groupId,days});
			
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}	
	
	/**
	 * Filters on the event tables' own user_id column without joining the group table. Each branch
	 * is an aggregate without group by, so it always yields one row, zero included. The unaliased
	 * second count takes the name num from the first branch.
	 */
	public List<UserReceiverEventTotalStatistics> countTimeByEventType(final String userId, final String groupId) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb
					.append(" select 'open' as type, count(*) as num")
					.append(" from marketing_receiver_open A")
					.append(" where A.user_id = ? and A.user_upload_group_email_id = ? ")
					.append(" union all")
					.append(" select 'click' as type, count(*)")
					.append(" from marketing_receiver_click A")
					.append(" where A.user_id = ? and A.user_upload_group_email_id = ? ")
					.toString(), 
					new BeanPropertyRowMapper<>(UserReceiverEventTotalStatistics.class), 
					new Object[]{userId,groupId,userId,groupId});
			
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}

	}	
	
	

}
