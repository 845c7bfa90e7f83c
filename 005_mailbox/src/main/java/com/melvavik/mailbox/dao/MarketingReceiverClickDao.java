/*
 * Queries that report who clicked the links in a marketing email and how often each link was
 * clicked. The list and count methods share a template pattern: an "[EMAIL]" token is replaced by
 * a WHERE clause only when an email filter is given. The bind values are collected in the order
 * their placeholders appear in the text. Callers that page through results call the count method
 * with the same filters as the list method.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.link.click.MarketingReceiverClickRate;
import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverClick;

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
public class MarketingReceiverClickDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * page and limit are unboxed, so they must be non-null; page is 1-based.
	 */
	public List<MarketingReceiverClick> listMarketingReceiverClickByEmailMarketingId(final String emailMarketingId, final String linkId,
			final String email, final Integer page, final Integer limit) {
		List<Object> objs = new ArrayList<Object>();
		objs.add(emailMarketingId);
		objs.add(linkId);
		
		String cond_email = "";
		// The email value is added before the offset and limit because its placeholder replaces
		// "[EMAIL]", which comes before LIMIT in the text.
		if (StringUtils.isNotBlank(email)) {
			cond_email = " WHERE C1.email = ? ";
			objs.add(email);
		}
			
		objs.add((page - 1)*limit);
		objs.add(limit);
		
		StringBuffer sb = new StringBuffer();
		// The inner WHERE on A.isdelete keeps only clicks whose receiver row exists and is not
		// deleted, even though the join is a right join.
		sb.append(" select B1.name, D1.title, D1.link, C1.email, B1.gender, A1.device, A1.os, A1.browser, A1.os_ver osVer, A1.browser_ver browserVer, A1.clientIp, A1.created_time createdTime ")
			.append(" from ( ")
			.append(" select B.email_marketing_link_id, A.email_id, B.user_id, B.device, B.os, B.browser, B.os_ver, B.browser_ver, B.client_ip clientIp, B.created_time ")
			.append(" from  marketing_receiver A right join marketing_receiver_click B ON (B.marketing_receiver_id = A.id) ")
			.append(" where A.email_marketing_id = ? and email_marketing_link_id = ? and A.isdelete = 0 ")
			.append(" ) A1 left join email_info B1 ON (A1.email_id = B1.email_id) ")
			.append("	left join email C1 ON(C1.id = A1.email_id and A1.user_id = B1.user_id) ")
			.append(" left join email_marketing_link D1 ON (D1.id = A1.email_marketing_link_id) ")
			.append("[EMAIL] ")
			.append(" limit ?,? ");
		
			
		try {
			return jdbcTemplateReader.query(sb.toString().replace("[EMAIL]", cond_email),
					new BeanPropertyRowMapper<MarketingReceiverClick>(MarketingReceiverClick.class),
					objs.toArray());	
		} catch (EmptyResultDataAccessException ex) {
			// Callers get null in this case rather than an empty list.
			return null;
		}
		
	}
	
	/**
	 * Binds values in the same order as the list method, minus the paging values.
	 */
	public int countMarketingReceiverClickByEmailMarketingId(final String emailMarketingId, final String linkId,
			final String email) {
		List<Object> objs = new ArrayList<Object>();
		objs.add(emailMarketingId);
		objs.add(linkId);
		
		// The count includes every click row, with or without a user_agent or an email_info name.
		String cond_email = "";
		if (StringUtils.isNotBlank(email)) {
			cond_email = " WHERE C1.email = ? ";
			objs.add(email);
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(*) ")
			.append(" from ( ")
			.append(" select A.email_id ")
			.append(" from  marketing_receiver A right join marketing_receiver_click B ON (B.marketing_receiver_id = A.id) ")
			.append(" where A.email_marketing_id = ? and email_marketing_link_id = ? and A.isdelete = 0 ")
			.append(" ) A1 left join email_info B1 ON (A1.email_id = B1.email_id) ")
			.append("	left join email C1 ON(C1.id = A1.email_id) [EMAIL] ");
		
		try {
			return jdbcTemplateReader.queryForObject(sb.toString().replace("[EMAIL]", cond_email),
					Integer.class, objs.toArray());
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * Returns one row per link of the marketing email. num is that link's click count, and total
	 * is the RECEIVERS score from the dashboard. total is null when there is no dashboard row, and
	 * the statement fails if there is more than one.
	 */
	public List<MarketingReceiverClickRate> listLinkClickByEmailMarketingId(
			final String emailMarketingId) {
		List<Object> objs = new ArrayList<Object>();
		objs.add(emailMarketingId);
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("select id, title, link, ")
			.append("(select count(*) from marketing_receiver_click where A.email_marketing_id = email_marketing_id and A.id = email_marketing_link_id ) as num,")
			.append("(select score from email_marketing_dashboard where A.email_marketing_id = email_marketing_id and param = 'RECEIVERS') as total")
			.append(" from email_marketing_link A")
			.append(" where email_marketing_id = ?");
		
		try {
			return jdbcTemplateReader.query(sb.toString(),
					new BeanPropertyRowMapper<MarketingReceiverClickRate>(MarketingReceiverClickRate.class),
					objs.toArray());
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
}
