/*
 * Tests the schedule endpoints create, reschedule, revoke and listWaittingSchedule. Campaigns are
 * made with marketing/createEmailMarketing, and the prerequisites that create checks, a protocol
 * group and a sender config, are inserted by SQL. For reschedule, revoke and listing, a campaign
 * is put into the schedule directly with ScheduleManager and EmailMarketingManager, and the
 * black-schedule calls are answered by the mocked ScheduleFeign. Schedule rows read as status 3
 * while waiting and 5 once revoked; campaigns read as 6 while scheduled and 7 after a revoke.
 */
package com.melvavik.mailbox;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.ScheduleManager;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;

class ScheduleJobsTest extends MailboxTestBase {

    /**
     * Used directly to write a schedule row without going through the email-schedule queue.
     */
    @Autowired
    ScheduleManager scheduleManager;

    @Autowired
    EmailMarketingManager emailMarketingManager;

    /**
     * Asserts status 0 first, so a failed call shows as a wrong status rather than as a cast or
     * null error on the data.
     */
    @SuppressWarnings("unchecked")
    static String data(ResponseMessage resp, String key) {
        assertThat(resp.getStatus()).isZero();
        return (String) ((Map<String, Object>) resp.getData()).get(key);
    }

    String user() {
        return data(post("user/register", Map.of("email", uniqueEmail(), "name", "Schedule", "picture", "p.png")), "userId");
    }

    String campaign(String userId) {
        return data(post("marketing/createEmailMarketing", Map.of("userId", userId, "subject", "Schedule", "type", 1)), "id");
    }

    /** The protocol group of a campaign, as group/createGroup and marketing/saveEmailMarketingGroup keep it. */
    void group(String userId, String em) {
        String group = id();
        jdbc.update("INSERT INTO protocol_group(id, user_id, sender, email, group_name, created_time) VALUES(?, ?, 'Shop', ?, 'g', now())",
                group, userId, uniqueEmail());
        jdbc.update("INSERT INTO email_marketing_group(id, email_marketing_id, protocol_group_id, created_time) VALUES(?, ?, ?, now())",
                id(), em, group);
    }

    /** An e-mail sender config of the user, as protocol/create keeps it. */
    void senderConfig(String userId) {
        String config = id();
        jdbc.update("INSERT INTO email_config(id, sender, type, max_transaction, created_time) VALUES(?, ?, 1, 100, now())",
                config, uniqueEmail());
        jdbc.update("INSERT INTO user_email_config(id, user_id, email_config_id, created_time) VALUES(?, ?, ?, now())",
                id(), userId, config);
    }

    /** A campaign waiting in the schedule, as the schedule consumer leaves it. */
    String scheduled() throws Exception {
        String em = campaign(user());
        // The cron fields are seconds, minutes, hours, day, month, ? and year, so this one fires
        // at 12:00:00 on 1 January 2099. Status 3 is the waiting state the other tests expect.
        scheduleManager.schedleRegister(em, 1, "00 00 12 01 01 ? 2099", "web", 10, 3, "Waiting for schedule");
        // Status 6 marks the campaign as scheduled, and reschedule and revoke are then tested
        // against it.
        emailMarketingManager.updateEmailMarketingStatus(em, 6, "scheduled");
        return em;
    }

    Map<String, Object> scheduleRow(String em) {
        return jdbc.queryForMap("SELECT cron, status, memo FROM email_marekting_schedule WHERE email_marketing_id = ?", em);
    }

    /**
     * Wraps a status in a 200 answer, which is the shape the mocked feign methods return.
     */
    static ResponseEntity<ResponseMessage> answer(int status) {
        return ResponseEntity.ok(ResponseMessage.builder().status(status).build());
    }

    @Test
    void createQueuesTheScheduleOfAReadyCampaign() {
        // The group and sender config are both present and the campaign is fresh, so create passes
        // every check.
        String userId = user(), em = campaign(userId);
        group(userId, em);
        senderConfig(userId);

        ResponseMessage resp = post("schedule/create", Map.of("userId", userId, "emailMarketingId", em,
                "number", 10, "type", 1, "cron", "2099-01-01 12:00:00.000", "source", "web"));

        assertThat(resp.getStatus()).isZero();
        // the schedule row is written by the consumer of the email-schedule queue, not here
        assertThat(jdbc.queryForObject("SELECT count(*) FROM email_marekting_schedule WHERE email_marketing_id = ?",
                Integer.class, em)).isZero();
    }

    @Test
    void createChecksTheRequestAndTheCampaign() throws Exception {
        String userId = user(), em = campaign(userId);
        // This is the full request; the calls before it each drop one field.
        Map<String, Object> req = Map.of("userId", userId, "emailMarketingId", em, "cron", "2099-01-01 12:00:00.000");

        // A missing userId or emailMarketingId gives 17, and a missing cron gives 2.
        assertThat(post("schedule/create", Map.of("emailMarketingId", em, "cron", "x")).getStatus()).isEqualTo(17);
        assertThat(post("schedule/create", Map.of("userId", userId, "cron", "x")).getStatus()).isEqualTo(17);
        assertThat(post("schedule/create", Map.of("userId", userId, "emailMarketingId", em)).getStatus()).isEqualTo(2);

        // Each step adds one prerequisite so the next check is reached: 15 without a group, 16
        // without a sender config, 18 while the campaign is sending (status 2) and 21 once it is
        // already scheduled (status 6).
        assertThat(post("schedule/create", req).getStatus()).isEqualTo(15);
        group(userId, em);
        assertThat(post("schedule/create", req).getStatus()).isEqualTo(16);
        senderConfig(userId);
        emailMarketingManager.updateEmailMarketingStatus(em, 2, "sending");
        assertThat(post("schedule/create", req).getStatus()).isEqualTo(18);
        emailMarketingManager.updateEmailMarketingStatus(em, 6, "scheduled");
        assertThat(post("schedule/create", req).getStatus()).isEqualTo(21);
    }

    @Test
    void rescheduleSendsAOneShotCronAndStoresIt() throws Exception {
        String em = scheduled();
        // Answers black-schedule with status 0, which means the reschedule is accepted.
        when(scheduleFeign.reschedule(any())).thenReturn(answer(0));

        assertThat(post("schedule/reschedule", Map.of("emailMarketingId", em, "cron", "2099-01-02 08:30:00.000"))
                .getStatus()).isZero();

        // The captor checks what was sent: the date string 2099-01-02 08:30:00.000 becomes the
        // cron 00 30 08 02 01 ? 2099, and the same cron is stored with status 3.
        ArgumentCaptor<EmailMarketingScheduleRegister> sent = ArgumentCaptor.forClass(EmailMarketingScheduleRegister.class);
        verify(scheduleFeign).reschedule(sent.capture());
        assertThat(sent.getValue().getEmailMarketingId()).isEqualTo(em);
        assertThat(sent.getValue().getCron()).isEqualTo("00 30 08 02 01 ? 2099");
        assertThat(scheduleRow(em)).containsEntry("cron", "00 30 08 02 01 ? 2099").containsEntry("status", 3);
        // Two history rows, both with status 3, are expected for the campaign.
        assertThat(jdbc.queryForList("SELECT status FROM email_marekting_schedule_history WHERE email_marketing_id = ?",
                Integer.class, em)).containsExactly(3, 3);
    }

    @Test
    void rescheduleChecksAndKeepsTheRowWhenBlackScheduleRefuses() throws Exception {
        String em = scheduled();
        // Status 1 from black-schedule counts as a refusal.
        when(scheduleFeign.reschedule(any())).thenReturn(answer(1));

        // A missing emailMarketingId or cron gives 2, and a cron that is not a date gives 1.
        assertThat(post("schedule/reschedule", Map.of("cron", "2099-01-02 08:30:00.000")).getStatus()).isEqualTo(2);
        assertThat(post("schedule/reschedule", Map.of("emailMarketingId", em)).getStatus()).isEqualTo(2);
        assertThat(post("schedule/reschedule", Map.of("emailMarketingId", em, "cron", "tomorrow")).getStatus()).isEqualTo(1);

        // The refused call itself is not asserted. Only the stored cron is checked, and it keeps
        // the value written in scheduled().
        post("schedule/reschedule", Map.of("emailMarketingId", em, "cron", "2099-01-02 08:30:00.000"));
        assertThat(scheduleRow(em)).containsEntry("cron", "00 00 12 01 01 ? 2099");
    }

    @Test
    void revokeCancelsTheScheduleAndTheCampaign() throws Exception {
        String em = scheduled();
        // The answers come in order: the first revoke is refused and the second is accepted.
        when(scheduleFeign.revoke(any())).thenReturn(answer(1), answer(0));

        // a revoke that black-schedule refuses fails and leaves the campaign scheduled
        assertThat(post("schedule/revoke", Map.of("emailMarketingId", em)).getStatus()).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT status FROM email_marketing WHERE id = ?", Integer.class, em)).isEqualTo(6);
        assertThat(post("schedule/revoke", Map.of("emailMarketingId", em)).getStatus()).isZero();

        verify(scheduleFeign, times(2)).revoke(any());
        // The accepted revoke marks the schedule row 5 and moves the campaign from 6 to 7.
        assertThat(scheduleRow(em)).containsEntry("status", 5).containsEntry("memo", "Schedule revoked");
        assertThat(jdbc.queryForObject("SELECT status FROM email_marketing WHERE id = ?", Integer.class, em)).isEqualTo(7);

        // a campaign no longer in the schedule cannot be revoked again
        ResponseMessage again = post("schedule/revoke", Map.of("emailMarketingId", em));
        assertThat(again.getStatus()).isEqualTo(2);
        assertThat(again.getMessage()).isEqualTo("Email is not allow to cancel");
        // An empty request gives 17, the same code create uses for missing ids.
        assertThat(post("schedule/revoke", Map.of()).getStatus()).isEqualTo(17);
    }

    @Test
    @SuppressWarnings("unchecked")
    void listWaittingScheduleListsWaitingRowsOfScheduledCampaigns() throws Exception {
        // notScheduled also gets a waiting schedule row, but its campaign never reaches status 6,
        // so the listing must leave it out.
        String waiting = scheduled(), notScheduled = campaign(user());
        scheduleManager.schedleRegister(notScheduled, 1, "00 00 12 01 01 ? 2099", "web", 10, 3, "Waiting for schedule");

        // A limit of 100000 keeps every waiting row on page 1, so the list size can be compared
        // with total.
        ResponseMessage resp = post("schedule/listWaittingSchedule", Map.of("page", 1, "limit", 100000));

        assertThat(resp.getStatus()).isZero();
        Map<String, Object> info = (Map<String, Object>) resp.getData();
        List<Map<String, Object>> list = (List<Map<String, Object>>) info.get("list");
        assertThat(list).contains(Map.of("emailMarketingId", waiting, "cron", "00 00 12 01 01 ? 2099", "status", 3))
                .noneMatch(s -> notScheduled.equals(s.get("emailMarketingId")))
                .hasSize((Integer) info.get("total"));
    }
}
