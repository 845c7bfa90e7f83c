/*
 * Stores and updates the schedule row of an email marketing job, keyed by email_marketing_id, and
 * appends history rows that record its status changes. Writes take the caller's Connection and
 * leave commit to the caller. The two reads use the injected JdbcTemplate to find schedules that
 * are waiting to run. listWaittingScheduleInfo and countWaittingScheduleInfo share one join and
 * filter, so the count gives the total that the pages add up to.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingSchedule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
public class ScheduleDao {

    /**
     * Injected from the bean qualified "jdbcTemplateWriter" and used only by the two read methods.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;


    /**
     * Inserts one schedule row with a new dashless UUID as its id and returns that id. The message
     * argument goes into the memo column. The id is returned only after executeUpdate succeeds;
     * any SQLException propagates after the statement is closed.
     */
    public String saveEmailMarketingSchedule(final Connection conn, final String emailMarketingId, final int type,
                                             final String cron, final String source, final int maxNumber,
                                             final int status, final String message) throws SQLException, Exception {
        String sql = "INSERT INTO email_marekting_schedule(id, email_marketing_id, " +
                "type, cron, source, max_number, status, memo, created_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, now())";

        PreparedStatement psmt = null;

        String id = UUID.randomUUID().toString().replace("-", "");

        try {
            psmt = conn.prepareStatement(sql);

            int i = 0;

            psmt.setString(++i, id);
            psmt.setString(++i, emailMarketingId);
            psmt.setInt(++i, type);
            psmt.setString(++i, cron);
            psmt.setString(++i, source);
            psmt.setInt(++i, maxNumber);
            psmt.setInt(++i, status);
            psmt.setString(++i, message);

            psmt.executeUpdate();

            return id;
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds a new history row on every call, so repeated status changes for one job accumulate
     * instead of overwriting each other.
     */
    public String saveEmailMarektingScheduleHistory(final Connection conn, final String emailMarketingId,
                                                    final int status, final String memo) throws SQLException, Exception {

        String sql = "INSERT INTO email_marekting_schedule_history(id, email_marketing_id, " +
                "status, memo, created_time) VALUES(?, ?, ?, ?, now())";

        PreparedStatement psmt = null;

        String id = UUID.randomUUID().toString().replace("-", "");

        try {
            psmt = conn.prepareStatement(sql);

            int i = 0;

            psmt.setString(++i, id);
            psmt.setString(++i, emailMarketingId);
            psmt.setInt(++i, status);
            psmt.setString(++i, memo);

            psmt.executeUpdate();

            return id;
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwrites every schedule row of emailMarketingId with the given settings, then reads back
     * the id of one such row. If no row exists, nothing is updated and the freshly generated id is
     * returned, although this method writes that id nowhere.
     */
    public String updateScheduleInfo(final Connection conn, final String emailMarketingId, final int type,
                                     final String cron, final String source, final int maxNumber,
                                     final int status, final String message) throws SQLException, Exception {
        String sql = " UPDATE email_marekting_schedule" +
                " set type=?, cron=?, source=?, max_number=?, status=?, memo=?" +
                " where email_marketing_id = ? ";

        PreparedStatement psmt = null;

        String id = UUID.randomUUID().toString().replace("-", "");

        try {
            psmt = conn.prepareStatement(sql);

            int i = 0;

            psmt.setInt(++i, type);
            psmt.setString(++i, cron);
            psmt.setString(++i, source);
            psmt.setInt(++i, maxNumber);
            psmt.setInt(++i, status);
            psmt.setString(++i, message);
            psmt.setString(++i, emailMarketingId);

            psmt.executeUpdate();

            // The update statement is closed before psmt is reused for the select, so the finally
            // block only has to close the second statement. Closing that statement also closes rs.
            psmt.close();
            psmt = conn.prepareStatement("select id from email_marekting_schedule where email_marketing_id = ? ");
            psmt.setString(1, emailMarketingId);
            ResultSet rs = psmt.executeQuery();

            return rs.next() ? rs.getString(1) : id;
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Changes status, cron and memo on the job's schedule rows and leaves type, source and
     * max_number as stored.
     */
    public void updateScheduleInfoStatus(final Connection conn, final String emailMarketingId,
                                         final String cron, final int status, final String memo) throws SQLException, Exception {
        String sql = " UPDATE email_marekting_schedule" +
                " set status=?, cron=?, memo=?" +
                " where email_marketing_id = ? ";

        PreparedStatement psmt = null;

        try {
            psmt = conn.prepareStatement(sql);

            int i = 0;

            psmt.setInt(++i, status);
            psmt.setString(++i, cron);
            psmt.setString(++i, memo);
            psmt.setString(++i, emailMarketingId);

            psmt.executeUpdate();

        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Changes only status and memo and leaves the cron expression as stored.
     */
    public void updateScheduleStatus(final Connection conn, final String emailMarketingId,
                                     final int status, final String memo) throws SQLException, Exception {
        String sql = " UPDATE email_marekting_schedule" +
                " set status=?, memo=?" +
                " where email_marketing_id = ? ";

        PreparedStatement psmt = null;

        try {
            psmt = conn.prepareStatement(sql);

            int i = 0;

            psmt.setInt(++i, status);
            psmt.setString(++i, memo);
            psmt.setString(++i, emailMarketingId);

            psmt.executeUpdate();

        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists schedules with status 3 whose marketing job has status 6, using a 1-based page: page 2
     * with limit 50 becomes LIMIT 50,50. The test on B.status excludes schedules that have no
     * email_marketing row.
     */
    public List<EmailMarkeingSchedule> listWaittingScheduleInfo(int page, int limit) {

        return jdbcTemplateReader.query(  " select A.email_marketing_id as emailMarketingId, A.cron, A.status "
                        + " from email_marekting_schedule A left join email_marketing B ON (A.email_marketing_id = B.id) "
                        + " where A.status = 3 and B.status = 6 limit ?,? ",
                new BeanPropertyRowMapper(EmailMarkeingSchedule.class),
                new Object[]{(page - 1) * limit, limit});
    }

    /**
     * Uses the same join and filter as listWaittingScheduleInfo. COUNT returns a single row even
     * when nothing matches, which gives 0.
     */
    public int countWaittingScheduleInfo() {

        try {
            return (int) jdbcTemplateReader.queryForObject(  " select count(A.email_marketing_id) " +
                            " from email_marekting_schedule A left join email_marketing B ON (A.email_marketing_id = B.id) " +
                            " where A.status = 3 and B.status = 6 ",
                    Integer.class);
        } catch (EmptyResultDataAccessException ex) {
            return 0;
        }
    }
}
