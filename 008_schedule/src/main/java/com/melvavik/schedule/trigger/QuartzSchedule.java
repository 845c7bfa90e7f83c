/*
 * Keeps one process-wide Quartz StdSchedulerFactory in a static field and starts its scheduler the
 * first time getInstance runs. The singleton itself holds no state and only exposes that factory
 * and unscheduling by trigger key.
 */
package com.melvavik.schedule.trigger;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzSchedule {

    private static SchedulerFactory schedulerFactory;

    private QuartzSchedule() {
    }

    private static class LazyHolder {
        public static final QuartzSchedule INSTANCE = new QuartzSchedule();
    }

    public static QuartzSchedule getInstance() throws SchedulerException {
        if (schedulerFactory == null) {
            schedulerFactory = new StdSchedulerFactory();
            schedulerFactory.getScheduler().start();
        }
        return LazyHolder.INSTANCE;
    }

    public SchedulerFactory getSchedulerFactory() {
        return schedulerFactory;
    }

    public void unscheduleTrigger(String key) throws SchedulerException {
        Scheduler scheduler = schedulerFactory.getScheduler();
        // Looks the key up in Quartz's default group, the group the trigger classes use for their
        // trigger keys.
        scheduler.unscheduleJob(new TriggerKey(key));
    }
}
