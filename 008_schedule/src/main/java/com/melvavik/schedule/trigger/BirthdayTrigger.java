/*
 * Schedules, reschedules and removes cron-driven activity jobs in the shared scheduler from
 * QuartzSchedule, and is itself the Job class those jobs run. join pairs a job keyed by the
 * event's trigger name in group Activity with a cron trigger keyed by the event string in the
 * default group; reschedule and revokeTrigger find the trigger by that same string. Quartz builds
 * the running instance from the class, so execute reads its Feign client and event id from the job
 * data map. It then calls the sender report trigger endpoint and writes an action log with the
 * outcome.
 */
package com.melvavik.schedule.trigger;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.mail.event.ReceiverEventRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.trigger.ActivityTriggerEvent;
import com.melvavik.schedule.config.ScheduleStatusEnum;
import com.common.object.slf4j.log.ActionLog;

import java.text.ParseException;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerKey;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class BirthdayTrigger implements Job {

    /**
     * Only read in buildJob, which copies it into the job data map for execute.
     */
    @Autowired
    private SenderReportFeign senderReportFeign;

    /**
     * Used only for job keys; trigger keys fall into Quartz's default group.
     */
    private static final String JOB_GROUP = "Activity";

    public void join(ActivityTriggerEvent event)
            throws SchedulerException, ParseException {
        Scheduler scheduler = QuartzSchedule.getInstance().getSchedulerFactory().getScheduler();
        // scheduleJob stores the job and the trigger together, so a job key or trigger key already
        // present makes it throw.
        scheduler.scheduleJob(buildJob(event), buildTrigger(event));
    }

    public void reschedule(ActivityTriggerEvent event)
            throws SchedulerException, ParseException {
        // Default-group key built from the event string, the same key buildTrigger gives, so it
        // finds the trigger join created for that event.
        TriggerKey triggerKey = new TriggerKey(event.getEvent());

        CronTriggerImpl cronTrigger=new CronTriggerImpl();  
        // The trigger becomes eligible one second after it is built, and its first firing is the
        // next cron time after that.
        cronTrigger.setStartTime(new Date(System.currentTimeMillis()+1000));
        cronTrigger.setCronExpression(event.getCorn());//执行时间  
        cronTrigger.setName(event.getEvent());
        cronTrigger.setKey(triggerKey);
        
        // rescheduleJob swaps the stored trigger for this one and attaches it to the old trigger's
        // job; with no trigger under this key Quartz returns null instead of throwing.
        QuartzSchedule.getInstance().getSchedulerFactory().getScheduler().rescheduleJob(triggerKey, cronTrigger);
    }

    public void revokeTrigger(ActivityTriggerEvent event)
            throws SchedulerException, ParseException {
        TriggerKey triggerKey = new TriggerKey(event.getEvent());
        // Quartz also deletes a non-durable job left with no triggers; an unknown key just returns
        // false.
        QuartzSchedule.getInstance().getSchedulerFactory().getScheduler().unscheduleJob(triggerKey);
    }

    /**
     * Builds the same trigger as reschedule, for first scheduling through join.
     */
    private CronTriggerImpl buildTrigger(ActivityTriggerEvent event)
            throws SchedulerException, ParseException {
        CronTriggerImpl cronTrigger=new CronTriggerImpl();  
        cronTrigger.setStartTime(new Date(System.currentTimeMillis()+1000));
        cronTrigger.setCronExpression(event.getCorn());//执行时间  
        cronTrigger.setName(event.getEvent());
        cronTrigger.setKey(new TriggerKey(event.getEvent()));
        return cronTrigger;
    }
    private JobDetail buildJob(ActivityTriggerEvent event) {

        JobDataMap map = new JobDataMap();
        // The execute instance does not get the autowired field, so the client travels in the map.
        map.put("senderReportFeign", senderReportFeign);
        // Stored under the key event and read back with getInt, so the event id must be an
        // integer.
        map.put("event", event.getEventId());

        JobKey jobKey = new JobKey(event.getTriggerName(), JOB_GROUP);

        return JobBuilder.newJob(this.getClass())
                .usingJobData(map)
                .withIdentity(jobKey).build();
    }

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        ActionLog.getInstance().debug("Start Activity...");

        JobDataMap map = context.getJobDetail().getJobDataMap();
        SenderReportFeign senderReportFeign = (SenderReportFeign) map.get("senderReportFeign");
        Integer event = map.getInt("event");
  
        // Starts as FINISH and switches to ERROR only in the catch; apart from the HTTP status the
        // reply is not examined, so a 200 reply with any body counts as finished.
        int errorcode = ScheduleStatusEnum.FINISH.getStatus();

        Exception ex = null;

        try {
            // The action log is initialised inside the try, so a failure here is also recorded as
            // ERROR.
            ActionLog.getInstance().initial(log);
            ActionLog.getInstance().setAction(this.getClass().getSimpleName());
            ResponseEntity<ResponseMessage> resp = senderReportFeign.trigger(ReceiverEventRequest.builder().eventId(event).build());

            if (resp.getStatusCode() != HttpStatus.OK) {
                throw new Exception("fail to connect to service of Mail Sender. " + resp.getStatusCode());
            }

        } catch (Exception e) {
            errorcode = ScheduleStatusEnum.ERROR.getStatus();
            ex = e;
            ActionLog.getInstance().error(e, e.getMessage());
        } finally {
            String message = (ex == null) ? ScheduleStatusEnum.FINISH.getMessage() : ex.getMessage();
            // Runs on both paths, passing the caught exception or null.
            ActionLog.getInstance().writeActionlog(errorcode, ex);
        }

    }

}
