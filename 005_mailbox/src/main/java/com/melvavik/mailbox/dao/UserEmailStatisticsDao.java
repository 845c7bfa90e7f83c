/*
 * Builds daily open and click counts for one of a user's uploaded email groups over a trailing
 * time window. Both methods run the same two-stage query and differ only in the event table. The
 * inner select takes the user's events in the window, each with its email_id, and the outer select
 * keeps only emails in the given group and counts them per day.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.group.statistics.OpenByUserEmailGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailStatisticsDao {
    
    /**
     * Bound to the bean picked by the jdbcTemplateReader qualifier.
     */
    @Autowired
    @Qualifier("jdbcTemplateReader")
    private JdbcTemplate jdbcTemplateReader;
    
    /**
     * days is added to now(), so it must be negative to look back: days=-7 covers the last seven
     * days up to now, while a positive value puts the lower bound after now and matches nothing.
     * Days without events produce no row.
     */
    public List<OpenByUserEmailGroup> listOpenByUserEmailGroup(final String userId, final String groupId, final int days){
        StringBuffer sb = new StringBuffer();
        try {
            // Arguments follow placeholder order: userId and days belong to the inner select,
            // groupId to the outer filter.
            return jdbcTemplateReader.query(
                    sb.append(" select DATE_FORMAT(A1.created_time, '%Y-%m-%d')as date, count(A1.id) as number")
                    .append(" from ( ")
                    .append("	select B.`email_id`, A.id, A.created_time")
                    .append("	from marketing_receiver_open A left join marketing_receiver B ON (A.marketing_receiver_id = B.id)")
                    .append("	where A.user_id = ? and A.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()")
                    .append(" ) A1 left join user_upload_group_email_info B ON (A1.email_id = B.email_id)")
                    .append(" where B.user_upload_group_email_id = ? ")
                    .append(" group by DATE_FORMAT(A1.created_time, '%Y-%m-%d')")
                    .toString(), 
                    new BeanPropertyRowMapper(OpenByUserEmailGroup.class),
                    userId, days, groupId);            
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }
        
    /**
     * Same window, daily grouping and argument order as listOpenByUserEmailGroup, but counting
     * rows of marketing_receiver_click instead.
     */
    public List<OpenByUserEmailGroup> listClickByUserEmailGroup(final String userId, final String groupId, final int days){
        StringBuffer sb = new StringBuffer();
        try {
            return jdbcTemplateReader.query(
                    sb.append(" select DATE_FORMAT(A1.created_time, '%Y-%m-%d')as date, count(A1.id) as number")
                    .append(" from ( ")
                    .append("	select B.`email_id`, A.id, A.created_time")
                    .append("	from marketing_receiver_click A left join marketing_receiver B ON (A.marketing_receiver_id = B.id)")
                    .append("	where A.user_id = ? and A.created_time between DATE_ADD(now(), INTERVAL ? DAY) and now()")
                    .append(" ) A1 left join user_upload_group_email_info B ON (A1.email_id = B.email_id)")
                    .append(" where B.user_upload_group_email_id = ? ")
                    .append(" group by DATE_FORMAT(A1.created_time, '%Y-%m-%d')")
                    .toString(), 
                    new BeanPropertyRowMapper(OpenByUserEmailGroup.class),
                    userId, days, groupId);            
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }
    
}
