/*
 * Runs once when the servlet context starts. It injects its own Spring dependencies, prepares the
 * error definitions, starts the session pool and caches the image server list in DataCenter. The
 * error-instance step and the image-server step each have their own try block, so a failure in
 * either is logged and startup continues. The pool start is not inside any try block.
 */
package com.melvavik.mailbox.listener;

import com.melvavik.mailbox.bean.api.response.param.SystemParamData;
import com.melvavik.mailbox.bean.config.SFTPServerDetail;
import com.melvavik.mailbox.config.ParamKey;
import com.melvavik.mailbox.dao.manager.ErrorInstance;
import com.melvavik.mailbox.dao.manager.SystemParamManager;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.util.SystemEnv;
import com.google.gson.reflect.TypeToken;
import com.ixdebex.media.transfer.factory.StackSessionPool;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Get Spring Bean in our Servlet Listener;
 */
@WebListener
@Slf4j
public class SpringListener implements ServletContextListener {
    /**
     * Pool size handed to StackSessionPool.startPool at startup.
     */
    private static final int MAX_FTP_POOL = 50;
    private static final String ENV = System.getProperty("com.melvavik.mailbox.config");

    @Autowired
    private SystemParamManager systemParamManager;

    @Autowired
    private ErrorInstance errorInstance;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        WebApplicationContext requiredWebApplicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(event.getServletContext());
        AutowireCapableBeanFactory autowireCapableBeanFactory = requiredWebApplicationContext.getAutowireCapableBeanFactory();
        // The servlet container, not Spring, creates this listener, so the @Autowired fields stay
        // null until this call; without it the following steps would fail on null managers.
        autowireCapableBeanFactory.autowireBean(this);
        try {
            errorInstance.initial();
        } catch (Exception e1) {
            log.error(e1.getMessage(), e1);
        }
        StackSessionPool.getInstance().startPool(MAX_FTP_POOL);
        try {
            SystemParamData imageServer = systemParamManager.findParam(ParamKey.IMAGE_Server.getKey());
            // The anonymous TypeToken keeps the generic type, so Gson builds a List of
            // SFTPServerDetail instead of raw maps. It is stored under the same key it was read
            // from, and any failure in the lookup or parse skips the put and is only logged.
            DataCenter.getInstance().put(ParamKey.IMAGE_Server.getKey(),
                    SystemEnv.GSON.fromJson(imageServer.getContent(), new TypeToken<List<SFTPServerDetail>>() {
                    }.getType()));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }

}
