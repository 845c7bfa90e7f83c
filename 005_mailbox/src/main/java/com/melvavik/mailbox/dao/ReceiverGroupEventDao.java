/*
 * Reads and writes receiver_group_event rows, which link a user's uploaded email group to an
 * event, a protocol group and a template or template catalogue. It also looks up the recipients
 * and event calendars those rows act on. Inserts and deletes run on a Connection the caller passes
 * in, so commit and rollback stay with the caller. Every read goes through the injected
 * JdbcTemplate instead. Paged reads turn a 1-based page and a limit into a MySQL LIMIT
 * offset,count pair, and result columns are aliased to the property names that each
 * BeanPropertyRowMapper fills.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventBuilder;
import com.melvavik.mailbox.bean.api.response.email.ReceiverEvent;
import com.melvavik.mailbox.bean.api.response.email.ReceiverEventGroup;
import com.melvavik.mailbox.bean.api.response.event.FestivalEvent;
import com.melvavik.mailbox.bean.api.response.event.UserGroupEvent;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserBirth;
import com.melvavik.mailbox.bean.dao.EventCalendar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ReceiverGroupEventDao {

    /**
     * Injected from the bean qualified "jdbcTemplateWriter". Every query method in this class uses
     * it, while writes use the caller's connection.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * Inserts one event and returns its new id, a random UUID with the dashes removed (32 hex
     * characters). created_time comes from the database's now(), not from Java, and nothing is
     * committed here.
     */
    public String save(final Connection conn,
                       final ReceiverGroupEventBuilder enity) throws SQLException, Exception {
        // The ten placeholders are bound in the column order listed here, so adding a column means
        // adding a setter at the matching position below.
        String sql = "INSERT INTO receiver_group_event (id, user_id, title, protocol_group_id, " +
                "user_upload_group_email_id, event_id, user_template_catalogue_id, " +
                "user_template_id, timer, `offset`, created_time) " +
                " VALUES " +
                " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, now()) ";

        String id = UUID.randomUUID().toString().replace("-", "");

        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            // i is incremented before each bind, so parameters go to positions 1 to 10 in the
            // order written. Reordering these lines reorders the columns they fill.
            int i = 0;

            psmt.setString(++i, id);
            psmt.setString(++i, enity.getUserId());
            psmt.setString(++i, enity.getTitle());
            psmt.setString(++i, enity.getProtocolGroupId());
            psmt.setString(++i, enity.getEmailGroupId());
            psmt.setInt(++i, enity.getEventId());
            psmt.setString(++i, enity.getCatalogueId());
            psmt.setString(++i, enity.getTemplateId());
            psmt.setString(++i, enity.getTimer());
            psmt.setInt(++i, enity.getOffset());

            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }

        return id;
    }

    /**
     * Lists active members of an email group whose birthday month and day equal birth, joined to
     * events with event_id 1. birth must have the MM-dd form that DATE_FORMAT produces, for
     * example "03-15", and the birth year is ignored. age is the number of whole years between
     * C.birth and today.
     */
    public List<UserBirth> listUserBirthday(final String groupId, final String birth, final int page, final int limit) {
        StringBuffer sb = new StringBuffer();

        // page is 1-based and the offset is (page - 1) * limit: page 3 with limit 20 skips 40 rows
        // and returns rows 41 to 60.
        try {
            // rndtemplate picks one template content at random from the event's catalogue for each
            // row (ORDER BY RAND() LIMIT 1), so two rows of one call may get different texts.
            // template is the event's fixed template. oauthKey is a scalar subquery and must match
            // at most one oauth row, or MySQL rejects the query. The WHERE conditions on B drop
            // members with no matching event, so that left join behaves like an inner join.
            return jdbcTemplateReader.query(sb.append(" select D.email, C.name, C.gender, TIMESTAMPDIFF(YEAR, C.birth, CURDATE()) AS age, B.title, B.timer, B.offset, ")
                            .append("\t(SELECT B1.content FROM user_template_catalogue_book A1 left join user_template B1 ON (A1.user_template_id = B1.id) where A1.user_template_catalogue_id = B.user_template_catalogue_id")
                            .append(" ORDER BY RAND()")
                            .append(" LIMIT 1) as rndtemplate, ")
                            .append(" (SELECT A1.content FROM user_template A1  where A1.id = B.user_template_id) as template, ")
                            .append(" (select C1.auth_key from protocol_group A1 left join oauth_protocol_group B1 ON (A1.id = B1.protocol_group_id) left join oauth C1 ON (C1.id = B1.oauth_id) ")
                            .append("\twhere A1.id = B.protocol_group_id ) as oauthKey ")
                            .append(" from user_upload_group_email_info A left join receiver_group_event B ON (A.user_upload_group_email_id = B.user_upload_group_email_id)")
                            .append("\tleft join email_info C ON (C.id = A.email_info_id)")
                            .append("\tleft join email D ON (C.email_id = D.id)")
                            .append(" where A.user_upload_group_email_id = ? and A.status = 1 and B.event_id = 1 ")
                            .append("\tand DATE_FORMAT(C.birth, '%m-%d') = ?  ")
                            .append(" LIMIT ?,? ")
                            .toString(),
                    new BeanPropertyRowMapper(UserBirth.class),
                    new Object[]{groupId, birth, (page - 1) * limit, limit});
        } catch (EmptyResultDataAccessException ex) {
            // JdbcTemplate.query gives an empty list when no row matches, so callers normally see
            // an empty list rather than this null.
            return null;
        }
    }

    /**
     * Works like listUserBirthday, but for any eventId, without the birthday filter, and with a
     * send time built from the event's calendar date. timerUTC parses E.calendar plus B.timer as
     * one datetime and adds B.offset minutes. For example, timer 02:00:00 with offset -180 gives
     * 23:00:00 on the previous day.
     */
    public List<UserBirth> listUserFestival(final String groupId, final int eventId, final int page, final int limit) {
        StringBuffer sb = new StringBuffer();

        try {
            // An event with several event_calendar rows yields one row per calendar date for each
            // member, and all of them fall in the same LIMIT window.
            return jdbcTemplateReader.query(sb.append(" select D.email, C.name, C.gender, B.title, DATE_ADD(STR_TO_DATE(concat(E.calendar, ' ' , B.timer), '%Y-%m-%d %H:%i:%s') , interval B.offset minute) as timerUTC, ")
                            .append("\t(SELECT B1.content FROM user_template_catalogue_book A1 left join user_template B1 ON (A1.user_template_id = B1.id) where A1.user_template_catalogue_id = B.user_template_catalogue_id")
                            .append(" ORDER BY RAND()")
                            .append(" LIMIT 1) as rndtemplate, ")
                            .append(" (SELECT A1.content FROM user_template A1  where A1.id = B.user_template_id) as template, ")
                            .append(" (select C1.auth_key from protocol_group A1 left join oauth_protocol_group B1 ON (A1.id = B1.protocol_group_id) left join oauth C1 ON (C1.id = B1.oauth_id) ")
                            .append("\twhere A1.id = B.protocol_group_id ) as oauthKey ")
                            .append(" from user_upload_group_email_info A left join receiver_group_event B ON (A.user_upload_group_email_id = B.user_upload_group_email_id)")
                            .append("\tleft join email_info C ON (C.id = A.email_info_id)")
                            .append("\tleft join email D ON (C.email_id = D.id) ")
                            .append("   left join event_calendar E ON (B.event_id = E.event_id)  ")
                            .append(" where A.user_upload_group_email_id = ? and A.status = 1 and B.event_id = ? ")
                            .append(" LIMIT ?,? ")
                            .toString(),
                    new BeanPropertyRowMapper(UserBirth.class),
                    new Object[]{groupId, eventId, (page - 1) * limit, limit});
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Pages through the email groups attached to eventId and returns each group id with the type
     * of its event row. The alias groupId fills ReceiverEventGroup's property, and a group linked
     * to the event more than once appears once per link.
     */
    public List<ReceiverEventGroup> listEvent(final int eventId, final int page, final int limit) {
        StringBuffer sb = new StringBuffer();

        try {
            return jdbcTemplateReader.query(sb.append(" select user_upload_group_email_id groupId, B.type ")
                            .append(" from receiver_group_event A left join event B ON (A.event_id = B.id)  ")
                            .append(" where event_id = ? ")
                            .append(" LIMIT ?,? ")
                            .toString(),
                    new BeanPropertyRowMapper(ReceiverEventGroup.class),
                    new Object[]{eventId, (page - 1) * limit, limit});
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Deletes by primary id and owner on the caller's connection. An unknown id, or another user's,
     * affects no rows and raises no error.
     */
    public void deleteEvent(final Connection conn, final String userId, final String id) throws SQLException, Exception {
        String sql = "DELETE FROM receiver_group_event where id = ? and user_id = ? ";

        PreparedStatement psmt = null;

        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;

            psmt.setString(++i, id);
            psmt.setString(++i, userId);

            // The affected row count is discarded, so the caller cannot tell a deleted row from a
            // no-op.
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resolves the names behind a stored event's foreign keys for display. Returns null when the
     * user has no event of that id. More than one matching row makes queryForObject throw instead.
     */
    public ReceiverEvent findEvent(final String userId, final String id) {
        StringBuffer sb = new StringBuffer();

        try {
            // Each display name comes from a scalar subquery on its own id column. A missing
            // referenced row gives null for that field and does not drop the event row.
            return (ReceiverEvent) jdbcTemplateReader.queryForObject(sb.append(" select (select group_name from protocol_group where id = A.protocol_group_id ) as protocolName,")
                            .append(" (select name from user_upload_group_email where id = A.user_upload_group_email_id ) as groupName,")
                            .append(" title, ")
                            .append(" (select name from user_template_catalogue where id = A.user_template_catalogue_id) as cataName,")
                            .append(" (select title from user_template where id = A.user_template_id) as template")
                            .append(" from receiver_group_event A").append(" where id = ? and user_id = ? ")
                            .toString(),
                    new BeanPropertyRowMapper(ReceiverEvent.class),
                    new Object[]{id, userId});
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Lists events with their name in the given locale, paged. B.name is aliased to text for
     * FestivalEvent. Events with no event_locale row for that locale are excluded because the
     * WHERE clause tests B.locale.
     */
    public List<FestivalEvent> listFestivalEvent(final String locale, final int page, int limit) {
        // Values are collected in placeholder order: locale, then offset, then limit.
        List<Object> obj = new ArrayList<>();
        obj.add(locale);
        obj.add((page - 1) * limit);
        obj.add(limit);

        StringBuffer sb = new StringBuffer();
        try {
            return jdbcTemplateReader.query(sb.append(" select A.id, B.name text, A.calendar, A.lunar, A.type")
                            .append(" from event A left join event_locale B ON(A.id = B.event_id)")
                            .append(" where B.locale = ? ")
                            .append(" LIMIT ?, ?")
                            .toString(),
                    new BeanPropertyRowMapper(FestivalEvent.class),
                    obj.toArray());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * keyword is wrapped as %keyword% for a substring LIKE. Any % or _ inside keyword also acts as
     * a wildcard.
     */
    public List<FestivalEvent> searchFestivalEvent(final String locale, final String keyword, final int page, int limit) {
        List<Object> obj = new ArrayList<>();
        obj.add(locale);
        obj.add("%" + keyword + "%");
        obj.add((page - 1) * limit);
        obj.add(limit);

        StringBuffer sb = new StringBuffer();

        try {
            return jdbcTemplateReader.query(sb.append(" select A.id, B.name text, A.calendar, A.lunar, A.type")
                            .append(" from event A left join event_locale B ON(A.id = B.event_id)")
                            .append(" where B.locale = ? and B.name like ? ")
                            .append(" LIMIT ?, ?")
                            .toString(),
                    new BeanPropertyRowMapper(FestivalEvent.class),
                    obj.toArray());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Pages the events a user set on one email group, with the event name in the given locale and
     * the names of the protocol group, catalogue and template. Values are bound in WHERE order
     * (userId, groupId, locale), followed by offset and limit.
     */
    public List<UserGroupEvent> listUserGroupEvent(final String userId, final String locale, final String groupId,
                                                   final int page, int limit) {
        List<Object> obj = new ArrayList<>();

        obj.add(userId);
        obj.add(groupId);
        obj.add(locale);
        obj.add((page - 1) * limit);
        obj.add(limit);


        StringBuffer sb = new StringBuffer();
        try {
            return jdbcTemplateReader.query(sb.append(" select A.id, B.name, A.created_time createdTime, ")
                            .append(" (select group_name from protocol_group where id = A.protocol_group_id) protocol, ")
                            .append(" (select name from user_template_catalogue where id = user_template_catalogue_id ) catalog, ")
                            .append(" (select title from user_template where id = user_template_id) template")
                            .append(" from receiver_group_event A left join event_locale B ON (A.event_id = B.event_id)")
                            .append(" where user_id = ? and user_upload_group_email_id = ? and B.locale = ? ")
                            .append(" LIMIT ?, ?")
                            .toString(),
                    new BeanPropertyRowMapper(UserGroupEvent.class),
                    obj.toArray());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }


    /**
     * Counts the same user and group rows that listUserGroupEvent pages through, but without the
     * locale condition. The two can differ when an event has no name in the requested locale.
     */
    public int countUserGroupEvent(final String userId, final String groupId) {
        StringBuffer sb = new StringBuffer();
        try {
            // COUNT returns one row even when nothing matches, and the int cast unboxes the
            // Integer result.
            return (int) jdbcTemplateReader.queryForObject(sb.append("select count(A.id) ")
                            .append(" from receiver_group_event A ")
                            .append(" where user_id = ? and user_upload_group_email_id = ? ")
                            .toString(),
                    Integer.class,
                    new Object[]{userId, groupId});
        } catch (EmptyResultDataAccessException ex) {
            return 0;
        }
    }

    /**
     * Unpaged form of listUserGroupEvent that also returns A.title, with the same user, group and
     * locale filters.
     */
    public List<UserGroupEvent> listUserGroupEventByGroupId(final String userId, final String groupId,
                                                            final String locale) {

        StringBuffer sb = new StringBuffer();
        try {
            return jdbcTemplateReader.query(sb.append("select A.id, A.title, B.name, A.created_time createdTime,  ")
                            .append(" (select group_name from protocol_group where id = A.protocol_group_id) protocol,  ")
                            .append(" (select name from user_template_catalogue where id = user_template_catalogue_id ) catalog,  ")
                            .append(" (select title from user_template where id = user_template_id) template ")
                            .append(" from receiver_group_event A left join event_locale B ON (A.event_id = B.event_id) ")
                            .append(" where user_id = ? and user_upload_group_email_id = ? and B.locale = ? ")
                            .toString(),
                    new BeanPropertyRowMapper(UserGroupEvent.class),
                    new Object[]{userId, groupId, locale});
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Returns calendar entries dated strictly after the database's current time, with their names
     * in the given locale. The alias EventId still fills the eventId property because
     * BeanPropertyRowMapper matches names without regard to case.
     */
    public List<EventCalendar> lisEventCalendar(String locale) {
        List<Object> obj = new ArrayList<>();

        obj.add(locale);
        StringBuffer sb = new StringBuffer();
        try {
            return jdbcTemplateReader.query(sb.append(" select A.event_id EventId, A.calendar, B.name ")
                            .append(" from event_calendar A left join event_locale B ON (A.event_id = B.event_id) ")
                            .append(" where calendar > now() and locale = ? ")
                            .toString(),
                    new BeanPropertyRowMapper(EventCalendar.class),
                    obj.toArray());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }
}
