/*
 * Manages cron-driven email marketing jobs in a Quartz scheduler supplied by the caller, and is
 * the Job class those jobs run. join stores a job keyed by the marketing id in group
 * EmailMarketing with a cron trigger keyed by the same id in the default group; reschedule and
 * revokeTrigger locate the trigger by that id. On each firing, execute reports the schedule as
 * HANDLING, asks the sender report service to start mail through its asset endpoint, and marks the
 * marketing ABNORMAL on any failure. Either way it finally reports FINISH or ERROR with a message
 * and writes the action log.
 */
package com.melvavik.schedule.trigger;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatusRequest;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleReportRequest;
import com.melvavik.schedule.bean.trigger.EmailMarketingStatusEnum;
import com.melvavik.schedule.bean.trigger.EmailMarketingTriggerEvent;
import com.melvavik.schedule.config.ScheduleStatusEnum;
import com.melvavik.schedule.config.UserAssetsEnum;
import com.common.object.slf4j.log.ActionLog;

import java.text.ParseException;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerKey;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmailMarketingTrigger implements Job {

    /**
     * Copied into each job's data map by buildJob, because the instance Quartz runs does not get
     * the autowired field.
     */
    @Autowired
    private SenderReportFeign senderReportFeign;

    private static final String JOB_GROUP = "EmailMarketing";

    public void join(SchedulerFactory schedulerFactory, EmailMarketingTriggerEvent event)
            throws SchedulerException, ParseException {
        Scheduler scheduler = schedulerFactory.getScheduler();
        // Throws if a job or trigger with this marketing id is already stored, so an id can be
        // joined once until it is revoked.
        scheduler.scheduleJob(buildJob(event), buildTrigger(event));
    }

    public void reschedule(SchedulerFactory schedulerFactory, EmailMarketingTriggerEvent event)
            throws SchedulerException, ParseException {
        Scheduler scheduler = schedulerFactory.getScheduler();
        // Default-group key from the marketing id, the same key buildTrigger gives the original
        // trigger.
        TriggerKey triggerKey = new TriggerKey(event.getEmailMarketingId());

        CronTriggerImpl cronTrigger = new CronTriggerImpl();
        // Eligible one second after building, and the first firing is the next cron time after
        // that.
        cronTrigger.setStartTime(new Date(System.currentTimeMillis() + 1000));
        cronTrigger.setCronExpression(event.getCorn());// 执行时间
        cronTrigger.setName(event.getTriggerName());
        cronTrigger.setKey(triggerKey);

        // Replaces the stored trigger and keeps the original job; Quartz returns null when no
        // trigger has this key.
        scheduler.rescheduleJob(triggerKey, cronTrigger);
    }

    public void revokeTrigger(Scheduler scheduler, EmailMarketingTriggerEvent event)
            throws SchedulerException, ParseException {
        TriggerKey triggerKey = new TriggerKey(event.getEmailMarketingId());
        scheduler.unscheduleJob(triggerKey);
    }

    private CronTriggerImpl buildTrigger(EmailMarketingTriggerEvent event)
            throws SchedulerException, ParseException {
        CronTriggerImpl cronTrigger = new CronTriggerImpl();
        cronTrigger.setStartTime(new Date(System.currentTimeMillis() + 1000));
        cronTrigger.setCronExpression(event.getCorn());// 执行时间
        cronTrigger.setName(event.getTriggerName());
        cronTrigger.setKey(new TriggerKey(event.getEmailMarketingId()));
        return cronTrigger;
    }

    private JobDetail buildJob(EmailMarketingTriggerEvent event) {

        JobDataMap map = new JobDataMap();
        map.put("userId", event.getUserId());
        map.put("number", event.getNumber());
        map.put("emailMarketingId", event.getEmailMarketingId());
        map.put("senderReportFeign", senderReportFeign);

        // The job key uses the same id as the trigger key, giving one job per marketing id in this
        // group.
        JobKey jobKey = new JobKey(event.getEmailMarketingId(), JOB_GROUP);

        return JobBuilder.newJob(this.getClass()).usingJobData(map)
                .withIdentity(jobKey).build();
    }

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap map = context.getJobDetail().getJobDataMap();

        String userId = map.getString("userId");
        // getLong expects the stored number to be a Long.
        Long number = map.getLong("number");
        String emailMarketingId = map.getString("emailMarketingId");

        SenderReportFeign senderReportFeign = (SenderReportFeign) map.get("senderReportFeign");

        // Starts as FINISH and becomes ERROR only in the catch; the finally sends it as the final
        // schedule status.
        int errorcode = ScheduleStatusEnum.FINISH.getStatus();

        Exception ex = null;

        try {
            ActionLog.getInstance().initial(log);
            ActionLog.getInstance().setAction(this.getClass().getSimpleName());

            // A blank id is rejected before any remote call, but the catch and finally still send
            // their reports carrying that blank id.
            if (StringUtils.isBlank(emailMarketingId)) {
                throw new JobExecutionException("emailMarketingId is empty");
            }

            // First remote step: the schedule is marked HANDLING, and a non-OK HTTP status or a
            // non-zero body status both count as failure.
            ResponseEntity<ResponseMessage> resp =
                    senderReportFeign.refreshScheduleInfo(ScheduleReportRequest.builder()
                            .emailMarketingId(emailMarketingId).status(ScheduleStatusEnum.HANDLING.getStatus())
                            .message(ScheduleStatusEnum.HANDLING.getMessage()).build());

            // update status as handling
            if (resp.getStatusCode() != HttpStatus.OK || resp.getBody().getStatus() != 0) {
                throw new Exception("fail to update schedule status. " + resp.getBody().getMessage());
            }
            ActionLog.getInstance().debug("ScheduleJob=" + emailMarketingId);

            // check asset
            resp = senderReportFeign.assetManagement(UserEmailAsset.builder().userId(userId)
                    .field(UserAssetsEnum.EMAIL_OUTCOME.toString()).type("START_MAIL")
                    .emailMarketingId(emailMarketingId).number(number).build());

            if (resp.getStatusCode() != HttpStatus.OK) {
                throw new Exception("fail to connect to service of Mail Sender. " + resp.getStatusCode());
            }

        } catch (Exception e) {
            errorcode = ScheduleStatusEnum.ERROR.getStatus();
            ex = e;

            // A failure in any step, including the HANDLING update, marks the marketing ABNORMAL
            // with the exception message as memo. If this call throws, the finally still runs and
            // the new exception then leaves execute.
            senderReportFeign.updateEmailMarketingStatus(
                    EmailMarketingStatusRequest.builder().emailMarketingId(emailMarketingId)
                            .status(EmailMarketingStatusEnum.ABNORMAL.getStatus()).memo(e.getMessage()).build());

        } finally {
            // A successful run therefore reports HANDLING then FINISH with its message, and a
            // failed one reports ERROR with the exception message.
            String message = (ex == null) ? ScheduleStatusEnum.FINISH.getMessage() : ex.getMessage();
            senderReportFeign
                    .refreshScheduleInfo(ScheduleReportRequest.builder().emailMarketingId(emailMarketingId)
                            .status(errorcode).message(message).build());

            // The action log is written last, after the final status report.
            ActionLog.getInstance().writeActionlog(errorcode, ex);
        }

    }

}
