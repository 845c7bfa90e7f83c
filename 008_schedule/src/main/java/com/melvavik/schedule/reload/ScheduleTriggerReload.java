/*
 * Reloads pending email marketing schedules into Quartz by paging through the MailBox
 * waiting-schedule list, 1000 entries per request. Each page's untyped data is converted into
 * EmailMarkeingScheduleInfo. Every entry whose status equals WAIT is handed to
 * EmailMarketingTrigger.join with the factory from QuartzSchedule. A non-OK HTTP reply or a
 * non-zero body status on any page aborts the reload with an exception, and triggers joined from
 * earlier pages stay scheduled.
 */
package com.melvavik.schedule.reload;

import com.melvavik.feign.mailbox.MailBoxFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleWaittingRequest;
import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingSchedule;
import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingScheduleInfo;
import com.melvavik.schedule.bean.trigger.EmailMarketingTriggerEvent;
import com.melvavik.schedule.config.ScheduleStatusEnum;
import com.melvavik.schedule.trigger.EmailMarketingTrigger;
import com.melvavik.schedule.trigger.QuartzSchedule;
import com.google.gson.Gson;

import java.text.ParseException;

import lombok.extern.slf4j.Slf4j;

import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ScheduleTriggerReload {

    @Autowired
    private MailBoxFeign mailBoxFeign;

    @Autowired
    private EmailMarketingTrigger trigger;

    /**
     * Reloads the waiting email marketing schedules from MailBox page by page
     * and joins them to the Quartz scheduler.
     *
     * @throws Exception
     */
    public void load() throws Exception {

        // Page numbering starts at 1 and advances only after the current page has been processed.
        int page = 1;
        int limit = 1000;

        // 1.Get the list of pending schedule from MailBox
        ResponseEntity<ResponseMessage> resp =
                mailBoxFeign.listWaittingSchedule(ScheduleWaittingRequest.builder().page(page).limit(limit).build());

        // Both checks run before the body is read, so a failure on the first page throws before
        // anything is scheduled.
        if (resp.getStatusCode() != HttpStatus.OK) {
            throw new Exception("fail to connect to mailbox. " + resp.getStatusCode());
        }
        if (resp.getBody().getStatus() != 0) {
            throw new Exception("fail to start mail to send. " + resp.getBody().getMessage());
        }

        // The body's data is untyped, so it is written back to JSON and parsed into the typed info
        // object.
        EmailMarkeingScheduleInfo info =
                new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), EmailMarkeingScheduleInfo.class);

        // The condition tests the list parsed during the previous pass, not the page just fetched.
        // When the first empty page is reached, one more page is requested before the loop exits;
        // an empty first page schedules nothing.
        while (!info.getList().isEmpty()) {

            log.debug("Response: " + resp.getBody());

            // Re-parses whatever resp holds now: page 1 again on the first pass, and afterwards
            // the page fetched at the end of the previous pass.
            info = new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), EmailMarkeingScheduleInfo.class);

            for (EmailMarkeingSchedule enity : info.getList()) {

                // Entries in any other status are ignored.
                if (enity.getStatus() == ScheduleStatusEnum.WAIT.getStatus()) {

                    // Email Marketing Schedule
                    try {
                        // The job and trigger keys are the marketing id, so an id that is already
                        // scheduled makes scheduleJob throw a SchedulerException, which is logged
                        // and skipped.
                        trigger.join(QuartzSchedule.getInstance().getSchedulerFactory(), EmailMarketingTriggerEvent
                                .builder().triggerName("EmailMarketingTrigger-" + enity.getEmailMarketingId())
                                .corn(enity.getCron()).emailMarketingId(enity.getEmailMarketingId()).build());
                    } catch (SchedulerException | ParseException e) {
                        // schedules that cannot be joined are skipped
                        log.error("Failed to join schedule. emailMarketingId=" + enity.getEmailMarketingId()
                                + ", cron=" + enity.getCron(), e);
                    }
                }
            }
            page++;
            // Each later page gets the same two checks, and a failure here leaves already joined
            // triggers in place.
            resp = mailBoxFeign.listWaittingSchedule(ScheduleWaittingRequest.builder().page(page).limit(limit).build());
            if (resp.getStatusCode() != HttpStatus.OK) {
                throw new Exception("fail to connect to mailbox. " + resp.getStatusCode());
            }
            if (resp.getBody().getStatus() != 0) {
                throw new Exception("fail to start mail to send. " + resp.getBody().getMessage());
            }
        }
    }
}
