/*
 * Hooks web-application startup to run the schedule trigger reload. Because the servlet container,
 * not Spring, creates this listener, contextInitialized first injects its fields from the root web
 * application context and only then calls ScheduleTriggerReload.load. A reload failure is logged
 * and rethrown as a RuntimeException, which stops startup; shutdown does nothing.
 */
package com.melvavik.schedule.listener;

import com.melvavik.schedule.reload.ScheduleTriggerReload;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebListener
@Slf4j
public class SpringListener implements ServletContextListener {

    private static final String DEF_CONFIG_PATH = "/config-initial.json";
    /**
     * Read once when the class loads; it is null when the system property is not set.
     */
    private static final String ENV = System.getProperty("com.melvavik.schedule.config");

    /**
     * Stays null until contextInitialized autowires this instance.
     */
    @Autowired
    private ScheduleTriggerReload scheduleTriggerReload;
    
    @Override
    public void contextInitialized(ServletContextEvent event) {

        log.info("Start Black-Schedule Service");

        // the listener is created by the servlet container, so inject its fields from the Spring context
        AutowireCapableBeanFactory autowireCapableBeanFactory = WebApplicationContextUtils
                .getRequiredWebApplicationContext(event.getServletContext()).getAutowireCapableBeanFactory();
        // getRequiredWebApplicationContext throws IllegalStateException when no root Spring
        // context is registered, so the Spring context must be started before this listener runs.
        autowireCapableBeanFactory.autowireBean(this);

        try {
            
            // This call depends on the autowiring above; calling it earlier would hit a null
            // field.
            scheduleTriggerReload.load();
            
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }

        log.info("Black Schedule Start Sucessfully");
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }

}
