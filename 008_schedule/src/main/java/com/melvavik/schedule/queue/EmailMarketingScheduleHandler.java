/*
 * Applies email-marketing schedule changes, received as JSON text messages from the queue, to the
 * Quartz scheduler and reports the outcome. Each message is parsed into an
 * EmailMarketingScheduleRegister; messages with a blank action, or whose marketing id has no
 * registered trigger, are ignored without a report. A "DELETE" action revokes the trigger and an
 * "UPDATE" action reschedules it with the message's cron expression. After that step the status is
 * sent through SenderReportFeign: ABNORMAL with the exception message on failure, otherwise
 * SCHEDULE with its description.
 */
package com.melvavik.schedule.queue;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatusRequest;
import com.melvavik.schedule.bean.trigger.EmailMarketingStatusEnum;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;
import com.melvavik.schedule.bean.trigger.EmailMarketingTriggerEvent;
import com.melvavik.schedule.trigger.EmailMarketingTrigger;
import com.melvavik.schedule.trigger.QuartzSchedule;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingScheduleHandler")
@Slf4j
public class EmailMarketingScheduleHandler implements MessageHandler {

    @Autowired
    private EmailMarketingTrigger trigger;
    @Autowired
    private SenderReportFeign senderReportFeign;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {

        // Only text messages are handled; any other message type fails this cast and the exception
        // leaves handle before any status report.
        TextMessage textMessage = (TextMessage) message;
        log.debug(queueInfo + "." + Thread.currentThread().getName() + " received " + textMessage.getText());

        EmailMarketingScheduleRegister enity = new Gson().fromJson(textMessage.getText(),
                EmailMarketingScheduleRegister.class);

        // A blank action means nothing to apply, so the message is dropped.
        if (StringUtils.isBlank(enity.getAction()))
            return;

        Scheduler scheduler = QuartzSchedule.getInstance().getSchedulerFactory().getScheduler();

        // only act on schedules that are currently registered
        Trigger.TriggerState triggerState = scheduler.getTriggerState(new TriggerKey(enity.getEmailMarketingId()));
        // The key is the marketing id alone in Quartz's default group; Quartz reports NONE for a
        // key it does not know.
        if (triggerState == null || triggerState == Trigger.TriggerState.NONE)
            return;

        // Records the failure so the finally block can choose between the ABNORMAL and SCHEDULE
        // reports.
        Exception ex = null;
        
        try {

            // Actions are matched exactly and case-sensitively, so an action such as "delete"
            // matches neither branch yet is still reported as SCHEDULE.
            if ("DELETE".equals(enity.getAction())) {

                trigger.revokeTrigger(scheduler,
                        EmailMarketingTriggerEvent.builder().emailMarketingId(enity.getEmailMarketingId()).build());

            } else if ("UPDATE".equals(enity.getAction())) {

                // The new trigger name is "EmailMarketingTrigger-" plus the id, for example
                // "EmailMarketingTrigger-42" for id 42.
                trigger.reschedule(QuartzSchedule.getInstance().getSchedulerFactory(),
                        EmailMarketingTriggerEvent.builder().triggerName("EmailMarketingTrigger-" + enity.getEmailMarketingId())
                                .corn(enity.getCron())
                                .emailMarketingId(enity.getEmailMarketingId()).build());

            }

        } catch (Exception e) {
            
            // The exception is kept rather than rethrown, so handle returns normally and the
            // failure is visible only through the log and the status report.
            ex = e;
            log.error(e.getMessage(), e);
            
        } finally {

            if (ex != null) {

                // An exception from this remote call is not caught here and propagates out of
                // handle.
                senderReportFeign.updateEmailMarketingStatus(
                        EmailMarketingStatusRequest.builder()
                                .emailMarketingId(enity.getEmailMarketingId())
                                .status(EmailMarketingStatusEnum.ABNORMAL.getStatus())
                                .memo(ex.getMessage())
                                .build());

            } else {

                senderReportFeign.updateEmailMarketingStatus(EmailMarketingStatusRequest.builder()
                        .emailMarketingId(enity.getEmailMarketingId())
                        .status(EmailMarketingStatusEnum.SCHEDULE.getStatus())
                        .memo(EmailMarketingStatusEnum.SCHEDULE.getDescription())
                        .build());

            }
        }
    }

    private void builder() {
    }

}
