/*
 * Pages through one email_info record's marketing sends for a user, with per-send open and click
 * counts, and counts the matching rows to give the total. Both queries share the same joins and
 * filters, so the count lines up with what the list pages over.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.activity.UserEmailActivity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailActivityDao {
    
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;    
    
    /**
     * page is 1-based and the offset is (page-1)*limit, so page 3 with limit 20 skips 40 rows and
     * returns up to 20, newest modify_time first.
     */
    public List<UserEmailActivity> listUserEmailActivity(final String userId, final String emailInfoId, int page, int limit){
        StringBuffer sql = new StringBuffer();
        // open and click are correlated counts per marketing_receiver row; only sends with status
        // 200 whose campaign is linked to the same user through user_email_marketing qualify.
        sql.append("select C.subject, (select count(id) from marketing_receiver_open where marketing_receiver_id = B.id) as open,")
        .append(" (select count(id) from marketing_receiver_click where marketing_receiver_id = B.id) as click")
        .append(" from email_info A left join marketing_receiver B ON (A.email_id = B.email_id)")
        .append("	left join email_marketing C ON(C.id = B.email_marketing_id)")
        .append("	left join user_email_marketing D ON (D.`email_marketing_id` = C.id and A.user_id = D.user_id)")
        .append(" where D.user_id = ? and A.id = ? and B.status = 200")
        .append(" order by B.`modify_time` desc")
        .append(" limit ?,? ");
        
        return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper<UserEmailActivity>(UserEmailActivity.class), userId, emailInfoId, (page - 1) * limit, limit);
    }
    
    public int countUserEmailActivity(final String userId, final String emailInfoId){
        StringBuffer sb = new StringBuffer();
        // Counts A.id over the joined rows, one per qualifying send, matching the list's row count
        // before LIMIT applies.
        sb.append("select count(A.id)")
        .append(" from email_info A left join marketing_receiver B ON (A.email_id = B.email_id)")
        .append("	left join email_marketing C ON(C.id = B.email_marketing_id)")
        .append("	left join user_email_marketing D ON (D.`email_marketing_id` = C.id and A.user_id = D.user_id)")
        .append(" where D.user_id = ? and A.id = ? and B.status = 200");
        
        try {
         return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, userId, emailInfoId);
        } catch (EmptyResultDataAccessException ex) {
            return 0;
        }
    }
}
