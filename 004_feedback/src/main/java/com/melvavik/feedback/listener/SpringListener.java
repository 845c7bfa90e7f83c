/*
 * Servlet context listener that, once the web application context exists, has Spring inject its
 * ErrorInstance and calls initial on it. Any failure there is rethrown unchecked, which aborts
 * startup. On shutdown it only logs a message.
 */
package com.melvavik.feedback.listener;

import com.melvavik.mailbox.dao.manager.ErrorInstance;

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
	
	@Autowired
	private ErrorInstance errorInstance;
	
	public SpringListener() {
	}
	
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// listener is not a Spring bean, so inject its fields manually
		AutowireCapableBeanFactory autowireCapableBeanFactory = WebApplicationContextUtils.getRequiredWebApplicationContext(event.getServletContext()).getAutowireCapableBeanFactory();
		// Fills the @Autowired field; errorInstance is set only by this call, so the call must
		// come before initial below.
		autowireCapableBeanFactory.autowireBean(this);
        try {
            this.errorInstance.initial();
        }
        catch (Exception e) {
            // Wrapping is needed because contextInitialized cannot declare checked exceptions.
            throw new RuntimeException(e);
        }

	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		log.info("Mail Sender Service is stopped");
	}
}
