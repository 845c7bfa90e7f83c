/*
 * Runs the schedule service on a random port with MailBoxFeign and SenderReportFeign replaced by
 * Mockito mocks, and reads its job list through schedule/listAllJob. A BeanFactoryPostProcessor
 * stubs listWaittingSchedule before the server starts, so the reload at start-up sees three
 * schedules. The tests create, reschedule, revoke and fire jobs over HTTP. They verify the calls
 * made to sender-report with Mockito timeouts, because jobs fire and messages are handled after
 * the HTTP call has returned.
 */
package com.melvavik.schedule;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.melvavik.feign.mailbox.MailBoxFeign;
import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleWaittingRequest;
import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingSchedule;
import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingScheduleInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * black-schedule against the broker of stubs/outside; mailbox and sender-report are mocked.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BlackScheduleJobsTest {

    /**
     * These ids are fixed before the context starts, since the start-up answer hands them out.
     * WAITING pairs a cron in 2099 with 3, FINISHED pairs the same cron with 1, and BAD_CRON pairs
     * 3 with a string that is no cron.
     */
    static final String WAITING = id(), FINISHED = id(), BAD_CRON = id();

    @MockitoBean
    MailBoxFeign mailBoxFeign;

    @MockitoBean
    SenderReportFeign senderReportFeign;

    @Autowired
    TestRestTemplate rest;

    /** The reload runs while the server starts, so the mock answers before any test method runs. */
    @TestConfiguration
    static class WaitingScheduleList {
        @Bean
        static BeanFactoryPostProcessor waitingScheduleAnswer() {
            // A bean factory post-processor runs before ordinary beans are created, so the mock is
            // fetched and stubbed before the reload at start-up calls it.
            return bf -> when(bf.getBean(MailBoxFeign.class).listWaittingSchedule(any())).thenAnswer(call -> {
                // Page 1 gets the three schedules and every other page gets an empty list, while
                // the total is always reported as 3.
                boolean first = ((ScheduleWaittingRequest) call.getArgument(0)).getPage() == 1;
                List<EmailMarkeingSchedule> list = !first ? List.of() : List.of(
                        new EmailMarkeingSchedule(WAITING, "0 0 12 1 1 ? 2099", 3),
                        new EmailMarkeingSchedule(FINISHED, "0 0 12 1 1 ? 2099", 1),
                        new EmailMarkeingSchedule(BAD_CRON, "whenever", 3));
                return ResponseEntity.ok(ResponseMessage.builder().data(new EmailMarkeingScheduleInfo(list, 3)).build());
            });
        }
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String cronIn(int seconds) {
        // Builds a one-shot cron for now plus the given seconds; for example, second 30 plus 4
        // gives 34 in the first field, followed by that moment's minute, hour, day, month and
        // year.
        return DateTimeFormatter.ofPattern("ss mm HH dd MM ? yyyy").format(LocalDateTime.now().plusSeconds(seconds));
    }

    ResponseMessage post(String path, Object body) {
        return rest.postForObject("/" + path, body, ResponseMessage.class);
    }

    /** name -> next fire time of every job. */
    @SuppressWarnings("unchecked")
    Map<String, String> jobs() {
        ResponseMessage resp = post("schedule/listAllJob", Map.of());
        assertThat(resp.getStatus()).isZero();
        // Maps each job name to its group and fire time joined by a space, such as "EmailMarketing
        // 2099-01-01 12:00:00.000"; Collectors.toMap throws if two jobs share a name.
        return ((List<Map<String, String>>) resp.getData()).stream()
                .collect(java.util.stream.Collectors.toMap(j -> j.get("name"), j -> j.get("group") + " " + j.get("firetime")));
    }

    static ResponseEntity<ResponseMessage> ok(int status) {
        // Builds a 200 reply whose ResponseMessage status is the given code, used to script what
        // sender-report answers.
        return ResponseEntity.ok(ResponseMessage.builder().status(status).build());
    }

    @Test
    void startupJoinsOnlyTheWaitingSchedulesOfMailbox() {
        Map<String, String> jobs = jobs();
        // Only WAITING is joined. FINISHED differs from it only in the third argument, and
        // BAD_CRON only in its cron.
        assertThat(jobs).containsEntry(WAITING, "EmailMarketing 2099-01-01 12:00:00.000")
                .doesNotContainKeys(FINISHED, BAD_CRON);
    }

    @Test
    void createdScheduleFiresAndReportsToSenderReport() {
        String em = id();
        when(senderReportFeign.refreshScheduleInfo(any())).thenReturn(ok(0));
        when(senderReportFeign.assetManagement(any())).thenReturn(ok(0));

        // The job fires 4 seconds after it is created.
        ResponseMessage resp = post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).userId("u-" + em).number(42).cron(cronIn(4)).build());
        assertThat(resp.getStatus()).isZero();
        assertThat(jobs()).containsKey(em);

        // The wait is up to 15 s for the firing. The test expects a START_MAIL asset call of 42
        // EMAIL_OUTCOME for the campaign's user, refreshes with status 2 and status 1, and no
        // status update; the job is gone once its one-shot cron has fired.
        verify(senderReportFeign, timeout(15000)).assetManagement(argThat(a -> em.equals(a.getEmailMarketingId())
                && ("u-" + em).equals(a.getUserId()) && a.getNumber() == 42
                && "START_MAIL".equals(a.getType()) && "EMAIL_OUTCOME".equals(a.getField())));
        verify(senderReportFeign, timeout(5000)).refreshScheduleInfo(argThat(r -> em.equals(r.getEmailMarketingId()) && r.getStatus() == 2));
        verify(senderReportFeign, timeout(5000)).refreshScheduleInfo(argThat(r -> em.equals(r.getEmailMarketingId()) && r.getStatus() == 1));
        verify(senderReportFeign, never()).updateEmailMarketingStatus(any());
        assertThat(jobs()).doesNotContainKey(em);
    }

    @Test
    void refusedScheduleReportMarksTheCampaignAbnormal() {
        String em = id();
        // Here refreshScheduleInfo answers with status 1, and the test expects the campaign to be
        // marked 4 and no asset call to be made.
        when(senderReportFeign.refreshScheduleInfo(any())).thenReturn(ok(1));

        assertThat(post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron(cronIn(4)).build()).getStatus()).isZero();

        verify(senderReportFeign, timeout(15000)).updateEmailMarketingStatus(argThat(s -> em.equals(s.getEmailMarketingId()) && s.getStatus() == 4));
        verify(senderReportFeign, timeout(5000)).refreshScheduleInfo(argThat(r -> em.equals(r.getEmailMarketingId()) && r.getStatus() == 4));
        verify(senderReportFeign, never()).assetManagement(any());
    }

    @Test
    void rescheduleAndRevokeChangeTheJobList() {
        String em = id();
        assertThat(post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron("0 0 12 1 1 ? 2099").build()).getStatus()).isZero();

        // Creating the same emailMarketingId a second time gives 1, and so does an unparsable
        // cron, whose message carries the parser's "Illegal characters" text.
        ResponseMessage dup = post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron("0 0 12 1 1 ? 2099").build());
        assertThat(dup.getStatus()).isEqualTo(1);
        ResponseMessage bad = post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(id()).cron("not a cron").build());
        assertThat(bad.getStatus()).isEqualTo(1);
        assertThat(bad.getMessage()).contains("Illegal characters");

        assertThat(post("schedule/reschedule", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron("0 30 8 2 1 ? 2099").build()).getStatus()).isZero();
        assertThat(jobs()).containsEntry(em, "EmailMarketing 2099-01-02 08:30:00.000");
        // Second 61 is out of range, so the reschedule is refused with 1.
        assertThat(post("schedule/reschedule", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron("61 * * * * ?").build()).getStatus()).isEqualTo(1);

        assertThat(post("schedule/revoke", EmailMarketingScheduleRegister.builder().emailMarketingId(em).build())
                .getStatus()).isZero();
        assertThat(jobs()).doesNotContainKey(em);
    }

    @Test
    void setScheduleReachesTheHandlerThroughTheTopic() {
        String em = id(), unknown = id();
        assertThat(post("schedule/create", EmailMarketingScheduleRegister.builder()
                .emailMarketingId(em).cron("0 0 12 1 1 ? 2099").build()).getStatus()).isZero();

        // a schedule 008 does not hold is dropped, so only the second message is reported
        assertThat(post("schedule/setSchedule", EmailMarketingScheduleRegister.builder().action("UPDATE")
                .emailMarketingId(unknown).cron("0 0 12 3 1 ? 2099").build()).getStatus()).isZero();
        // setSchedule replies 0 at once and is handled later, hence the verify with a timeout. The
        // known campaign gets status 6 and its next firing moves to the new day, while the unknown
        // id gets no update.
        assertThat(post("schedule/setSchedule", EmailMarketingScheduleRegister.builder().action("UPDATE")
                .emailMarketingId(em).cron("0 0 12 3 1 ? 2099").build()).getStatus()).isZero();

        verify(senderReportFeign, timeout(10000)).updateEmailMarketingStatus(argThat(s -> em.equals(s.getEmailMarketingId())
                && s.getStatus() == 6));
        verify(senderReportFeign, never()).updateEmailMarketingStatus(argThat(s -> unknown.equals(s.getEmailMarketingId())));
        assertThat(jobs()).containsEntry(em, "EmailMarketing 2099-01-03 12:00:00.000");
    }

    @Test
    void eventTriggerFiresAndCanBeRescheduledAndRevoked() {
        String event = "birthday-" + id();
        when(senderReportFeign.trigger(any())).thenReturn(ok(0));
        // The cron fires every second, so the trigger for eventId 4711 is expected within 10 s;
        // posting the same map again gives 1, and so does cron "bad".
        Map<String, Object> create = Map.of("event", event, "eventId", 4711, "cron", "0/1 * * * * ?");
        assertThat(post("event/create", create).getStatus()).isZero();
        assertThat(post("event/create", create).getStatus()).isEqualTo(1);
        assertThat(post("event/create", Map.of("event", id(), "eventId", 1, "cron", "bad")).getStatus()).isEqualTo(1);

        verify(senderReportFeign, timeout(10000)).trigger(argThat(r -> r.getEventId() == 4711));

        assertThat(post("event/reschedule", Map.of("event", event, "eventId", 4711, "cron", "0 0 12 1 1 ? 2099"))
                .getStatus()).isZero();
        // Event jobs are listed under the group Activity, where campaigns use EmailMarketing.
        assertThat(jobs()).containsEntry(event, "Activity 2099-01-01 12:00:00.000");
        assertThat(post("event/revoke", Map.of("event", event)).getStatus()).isZero();
        assertThat(jobs()).doesNotContainKey(event);
    }
}
