/*
 * On servlet context start it injects its Spring beans, then reloads user configuration data and
 * user protocol data in that order. Each reload has its own try block, so a failure in the first
 * is logged and the second still runs; neither failure stops the application from starting.
 */
package com.melvavik.mailbox.listener;

import com.melvavik.mailbox.initial.UserConfigData;
import com.melvavik.mailbox.initial.UserProtocolData;
import com.google.gson.Gson;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Get Spring Bean in servlet initialize;
 */
@WebListener
@Slf4j
public class UserInfoInitialListener implements ServletContextListener {


    @Autowired
    private UserConfigData userConfigData;

    @Autowired
    private UserProtocolData userProtocolData;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        log.info("User Data is initializing...");
        WebApplicationContext requiredWebApplicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(event.getServletContext());
        AutowireCapableBeanFactory autowireCapableBeanFactory = requiredWebApplicationContext.getAutowireCapableBeanFactory();
        // Needed because the container instantiates this listener; the two @Autowired fields are
        // null before this call.
        autowireCapableBeanFactory.autowireBean(this);
        try {
            userConfigData.reloadAll();
            log.info("User Data is ready.");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        try {
            userProtocolData.reloadAll();
            // Writes the loaded Telegram data to the info log as JSON once the protocol reload has
            // succeeded.
            log.info(new Gson().toJson(userProtocolData.getTelegramData()));
            log.info("User Protocol is ready.");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }

}
