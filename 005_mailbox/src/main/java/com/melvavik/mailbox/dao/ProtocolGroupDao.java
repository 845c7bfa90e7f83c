/*
 * Stores and queries protocol groups, which are named sender identities that gather a user's email
 * configs through the protocol_config_group link table. Write methods take a caller-supplied JDBC
 * Connection and leave commit and close to the caller, so several of them can share one
 * transaction. Read methods use the injected JdbcTemplate and map rows to beans by column alias.
 * Membership rows carry a sort value: addProtocolGroup appends with the next number and
 * updateLeaveProtocolGroupSort closes the gap a leaving config leaves behind.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.protocol.UserEmailConfigInProtocolGroup;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ProtocolGroupDao {

    /**
     * Every read in this class goes through this template, which is the bean qualified as
     * "jdbcTemplateWriter".
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * Parameter order differs from the column order in the SQL: name is bound sixth, into
     * group_name, after sender and email. The caller supplies groupId, and both timestamps come
     * from the database clock.
     */
    public void saveProtoclGroup(final Connection conn, final String groupId, final String userId, final String oauthId, final String name, final String sender, final String email) throws SQLException, Exception {
        final String sql = "INSERT INTO protocol_group(id, user_id, user_oauth_id, sender, email, group_name, created_time, modify_time) VALUES(?, ?, ?, ?, ?, ?, now(), now())";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, groupId);
            psmt.setString(++i, userId);
            psmt.setString(++i, oauthId);
            psmt.setString(++i, sender);
            psmt.setString(++i, email);
            psmt.setString(++i, name);
            psmt.executeUpdate();
        } finally {
            // If prepareStatement throws, psmt is still null; the exception from close is
            // swallowed here, so the original SQLException is the one that propagates. The other
            // write methods close their statements the same way.
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Despite its name, this method overwrites sender and email as well as group_name, and it
     * refreshes modify_time.
     */
    public void updateGroupName(final Connection conn, final String id, final String name, final String sender, final String email) throws SQLException, Exception {
        final String sql = "UPDATE protocol_group set group_name=?, sender=?, email=?, modify_time = now()  where id = ? ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, name);
            psmt.setString(++i, sender);
            psmt.setString(++i, email);
            psmt.setString(++i, id);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * This is a soft delete that only sets isdelete to 1. None of the queries in this class filter
     * on that column.
     */
    public void removeProtocolGroup(final Connection conn, final String id) throws SQLException, Exception {
        final String sql = "UPDATE  protocol_group SET isdelete = 1 where id = ? ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, id);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    // Only deletes the group when no email marketing entry still refers to it
    public void deleteProtocolGroup(final Connection conn, final String id) throws SQLException, Exception {
        // The same id is bound twice: once for the row to delete and once for the reference count.
        // If any email_marketing_group row points at the group, the count is non-zero and nothing
        // is deleted, without any error.
        final String sql = "DELETE FROM protocol_group where id = ? and 0 = IFNULL((select count(id) from (select id from email_marketing_group where protocol_group_id = ? ) A1 ), 0)  ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, id);
            psmt.setString(++i, id);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    public void deleteProtocolConfigGroup(final Connection conn, final String groupId) throws SQLException, Exception {
        // This removes every config membership of the group at once, under the same guard as
        // deleteProtocolGroup. If a marketing entry still uses the group, its memberships stay in
        // place.
        final String sql = "DELETE FROM protocol_config_group where protocol_group_id = ? and 0 = IFNULL((select count(id) from (select id from email_marketing_group where protocol_group_id = ? ) A1 ), 0)  ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, groupId);
            psmt.setString(++i, groupId);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Paging uses MySQL's "limit offset,count". With page 3 and limit 20, the offset is (3-1)*20 =
     * 40, so rows 41 to 60 come back. num is the number of member configs. maxTransaction adds up
     * max_transaction over the members and is 0 when there are none. oauthKey comes from the
     * user_oauth and oauth link.
     */
    public List<UserProtoclGroup> listProtocolGroup(final String userId, final int page, final int limit) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.query(sb.append(" select A.id, A.group_name as name, A.sender, A.email, ")
                    .append(" (select count(*) from protocol_config_group where protocol_group_id = A.id) as num, ")
                    .append(" A.modify_time modifyTime,")
                    .append(" IFNULL((select sum(max_transaction) from protocol_config_group A1 left join  user_email_config A2 ON (A1.user_email_config_id = A2.id )")
                    .append("\t\t\t\t\t \tleft join email_config A3 ON (A3.id = A2.email_config_id) where A.id = A1.protocol_group_id  ), 0) maxTransaction, ")
                    .append(" (select auth_key from user_oauth A1 left join oauth B1 ON(A1.oauth_id = B1.id) where A.user_oauth_id = A1.id ) as oauthKey  ")
                    .append(" from protocol_group A ").append(" where user_id = ? ").append(" limit ?,? ").toString(), new BeanPropertyRowMapper(UserProtoclGroup.class), new Object[] { userId, (page - 1) * limit, limit });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    /**
     * This counts every group of the user with no paging, so it gives the total that pairs with
     * listProtocolGroup.
     */
    public int countProtocolGroup(final String userId) {
        try {
            return this.jdbcTemplateReader.queryForObject(" select count(A.id)  from protocol_group A  where A.user_id = ? ", Integer.class, new Object[] { userId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return 0;
    }

    /**
     * This lists the user's configs that can still be added. A config is left out when any config
     * already in the group points at the same email_config_id, not only when that exact config is
     * a member. groupId is bound before userId to match the placeholder order.
     */
    public List<UserEmailConfigInProtocolGroup> listUserNonEmailConfigInProtocolGroup(final String userId, final String groupId, final int page, final int limit) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.query(sb.append(" select A.id, B.sender, B.type, B.max_transaction as maxTransaction ")
                    .append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)")
                    .append(" where not exists (")
                    .append("\tselect user_email_config_id ").append("\tfrom protocol_config_group A1 left join user_email_config A2 ON (A2.id = A1.user_email_config_id ) ")
                    .append("\twhere A2.email_config_id = A.email_config_id and A1.protocol_group_id = ? ")
                    .append(" ) and A.user_id = ? ").append(" limit ?,? ").toString(), new BeanPropertyRowMapper(UserEmailConfigInProtocolGroup.class), new Object[] { groupId, userId, (page - 1) * limit, limit });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    /**
     * This uses the same filter as listUserNonEmailConfigInProtocolGroup without the limit, so it
     * gives the total for paging that list.
     */
    public int countUserNonEmailConfigInProtocolGroup(final String userId, final String groupId) {
        try {
            return this.jdbcTemplateReader.queryForObject(" select count(A.id)  from user_email_config A left join email_config B ON (A.email_config_id = B.id) where not exists (	select user_email_config_id 	from protocol_config_group A1 left join user_email_config A2 ON (A2.id = A1.user_email_config_id ) 	where A2.email_config_id = A.email_config_id and A1.protocol_group_id = ?  ) and A.user_id = ?  ", Integer.class, new Object[] { groupId, userId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return 0;
    }

    /**
     * This is the opposite of the non-member list: it returns configs whose email_config is
     * already in the group. It also keeps only email_config rows with status 1, so inactive
     * configs drop out of this page and its count.
     */
    public List<UserEmailConfigInProtocolGroup> listUserJoinEmailConfigInProtocolGroup(final String userId, final String groupId, final int page, final int limit) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.query(sb.append(" select A.id, B.sender, B.type, B.max_transaction as maxTransaction ").append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)").append(" where exists (")
                    .append("\tselect user_email_config_id ").append("\tfrom protocol_config_group A1 left join user_email_config A2 ON (A2.id = A1.user_email_config_id ) ").append("\twhere A2.email_config_id = A.email_config_id and A1.protocol_group_id = ? ")
                    .append(" ) and A.user_id = ? and B.status = 1 ").append(" limit ?,? ").toString(), new BeanPropertyRowMapper(UserEmailConfigInProtocolGroup.class),
                    new Object[] { groupId, userId, (page - 1) * limit, limit });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    /**
     * There is no paging here, and the encrypted settings are returned as esetting. Because
     * protocol_group_id and B.status are tested in WHERE, rows without a matching membership or
     * email_config are dropped, so the left joins act as inner joins.
     */
    public List<UserEmailConfigInProtocolGroup> listUserEmailConfigInProtocolGroup(final String userId, final String groupId) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.query(
                    sb.append(" select C.id, B.sender, B.type, B.max_transaction as maxTransaction, encrypt_setting as esetting ")
                            .append(" from user_email_config C left join protocol_config_group D ON (D.user_email_config_id = C.id) ")
                            .append(" left join email_config B ON (C.email_config_id = B.id)")
                            .append(" where C.user_id = ? and protocol_group_id = ? and B.status = 1 ").toString(),
                    new BeanPropertyRowMapper(UserEmailConfigInProtocolGroup.class), new Object[] { userId, groupId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    /**
     * times is this calendar month's counter from user_email_dashboard for the given field key, or
     * 0 when no row exists. Sorting uses the raw E.times. Under MySQL, NULLs sort last in
     * descending order, so the most used configs come first and unused ones last. The bind order
     * key, userId, type, groupId follows the placeholders, with the join condition first.
     */
    public List<UserEmailConfigInProtocolGroup> listMyGroupSendable(final String userId, final String key, final int type, final String groupId) {
        final StringBuffer sb = new StringBuffer();
        return this.jdbcTemplateReader.query(sb.append(" select B.id, encrypt_setting as esetting, max_transaction maxTransaction,  IFNULL(E.times, 0) as times, A.sender, A.email ")
                .append(" from user_email_config C left join protocol_config_group D ON (D.user_email_config_id = C.id) ")
                .append(" left join protocol_group A ON (A.id = D.protocol_group_id) ")
                .append("	left join email_config B ON (C.email_config_id = B.id)").append("	left join user_email_dashboard E ON (E.config_id = B.id and E.field = ? and (YEAR(E.created_time)= YEAR(now()) AND MONTH(E.created_time) = MONTH(now())) )")
                .append(" where  C.user_id = ? and B.type = ? and D.protocol_group_id = ? ").append(" order by E.times desc").toString(), new BeanPropertyRowMapper(UserEmailConfigInProtocolGroup.class), new Object[] { key, userId, type, groupId });
    }

    /**
     * This is the same monthly usage ranking as listMyGroupSendable, but over all the user's
     * configs of the given type, regardless of group membership. It returns no sender or email
     * columns.
     */
    public List<UserEmailConfigInProtocolGroup> listMySendable(final String userId, final String key, final int type) {
        final StringBuffer sb = new StringBuffer();
        sb.append(" select B.id, encrypt_setting as esetting, max_transaction maxTransaction, IFNULL(E.times, 0) as times")
                .append(" from user_email_config A left join email_config B ON(A.email_config_id = B.id ) ")
                .append("	left join user_email_dashboard E ON (E.config_id = B.id and E.field = ? and (YEAR(E.created_time)= YEAR(now()) AND MONTH(E.created_time) = MONTH(now())) )")
                .append(" where  A.user_id = ? and B.type = ? ")
                .append(" order by E.times desc");
        return this.jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper(UserEmailConfigInProtocolGroup.class), new Object[] { key, userId, type });
    }

    /**
     * This uses the same filter as listUserJoinEmailConfigInProtocolGroup without the limit, so it
     * gives the total for paging that list.
     */
    public int countUserJoinEmailConfigInProtocolGroup(final String userId, final String groupId) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.queryForObject(sb.append(" select count(A.id) ").append(" from user_email_config A left join email_config B ON (A.email_config_id = B.id)").append(" where exists (")
                    .append("\tselect user_email_config_id ").append("\tfrom protocol_config_group A1 left join user_email_config A2 ON (A2.id = A1.user_email_config_id ) ").append("\twhere A2.email_config_id = A.email_config_id and A1.protocol_group_id = ? ")
                    .append(" ) and A.user_id = ? and B.status = 1 ").toString(), Integer.class, new Object[] { groupId, userId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return 0;
    }

    /**
     * The result is a row count, not a boolean. A positive value means the group id exists and
     * belongs to userId, and 0 means it does not.
     */
    public int existGroup(final String userId, final String groupId) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.queryForObject(sb.append(" select count(id) ").append(" from protocol_group ").append(" where id = ? and user_id = ?  ").toString(), Integer.class, new Object[] { groupId, userId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return 0;
    }

    /**
     * This returns null when the marketing entry has no group row. queryForObject throws if more
     * than one row matches.
     */
    public String findGroupIdByMarktingId(final String emailMarketingId) {
        final StringBuffer sb = new StringBuffer();
        try {
            return this.jdbcTemplateReader.queryForObject(sb.append(" select protocol_group_id ").append(" from email_marketing_group ").append(" WHERE email_marketing_id = ? ").toString(), String.class, new Object[] { emailMarketingId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    /**
     * Only sender and email are selected, so any other fields of the returned bean keep their
     * defaults. The method returns null when the id is unknown.
     */
    public UserProtoclGroup findGroupById(final String groupId) {
        final StringBuffer sb = new StringBuffer();
        try {
            return (UserProtoclGroup) this.jdbcTemplateReader.queryForObject(sb.append(" select  A.sender, A.email").append(" from protocol_group A").append(" where A.id = ? ").toString(), new BeanPropertyRowMapper(UserProtoclGroup.class), new Object[] { groupId });
        } catch (EmptyResultDataAccessException ex) {
        }
        return null;
    }

    // The new entry is sorted after the highest sort value among the user's configs
    public String addProtocolGroup(final Connection conn, final String userId, final String protocolGroupId, final String userEmailConfigId) throws SQLException, Exception {
        // The sort subquery scans the user's memberships across all groups, not just this one. If
        // the user's highest sort is 7, the new row gets 8, and with no memberships IFNULL gives 0
        // + 1 = 1.
        final String sql = "INSERT INTO protocol_config_group(id, protocol_group_id, user_email_config_id, sort, created_time) VALUES(?, ?, ?,  (select IFNULL(max(sort),0) + 1  from protocol_config_group A where exists (select * from user_email_config where A.user_email_config_id = id and user_id = ?) ) , now())";
        PreparedStatement psmt = null;
        // The generated id is a random UUID with its dashes removed: 32 hex characters. It is
        // returned so the caller can refer to the new membership.
        final String id = UUID.randomUUID().toString().replace("-", "");
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, id);
            psmt.setString(++i, protocolGroupId);
            psmt.setString(++i, userEmailConfigId);
            psmt.setString(++i, userId);
            psmt.executeUpdate();
            return id;
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * The exists clause makes the delete take effect only when userEmailConfigId belongs to
     * userId. For another user's config, no row is removed and no error is raised.
     */
    public void removeProtocolConfigGroupById(final Connection conn, final String userId, final String groupId, final String userEmailConfigId) throws SQLException, Exception {
        final String sql = " DELETE FROM protocol_config_group  where exists (select id from user_email_config where user_email_config_id = id and user_id = ?)  and protocol_group_id = ? and user_email_config_id = ? ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, userId);
            psmt.setString(++i, groupId);
            psmt.setString(++i, userEmailConfigId);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }

    // Shifts the entries after the leaving config one position up
    public void updateLeaveProtocolGroupSort(final Connection conn, final String groupId, final String userEmailConfigId) throws SQLException, Exception {
        // Call this before removing the membership, because the subquery reads the leaving row's
        // sort. If the row is already gone, the subquery yields NULL, the comparison fails, and
        // nothing shifts. With sorts 1 to 5 and the config at 3 leaving, 4 and 5 become 3 and 4.
        // Wrapping the subquery in the derived table A1 lets MySQL read protocol_config_group
        // while it updates that table.
        final String sql = " UPDATE protocol_config_group A set sort = sort - 1 WHERE protocol_group_id = ? 	and sort > (select sort from (select sort from protocol_config_group where protocol_group_id = ? and user_email_config_id = ? ) A1 ) ";
        PreparedStatement psmt = null;
        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;
            psmt.setString(++i, groupId);
            psmt.setString(++i, groupId);
            psmt.setString(++i, userEmailConfigId);
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception ignore) {

            }
        }
    }
}
