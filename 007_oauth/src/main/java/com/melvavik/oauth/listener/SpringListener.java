/*
 * Servlet listener that, when the web context starts, loads the system parameters of type 2 and
 * caches them in the shared DataCenter under the "param" key, as a map from id to parameter. The
 * servlet container creates this class, not Spring, so its Autowired field is filled in by hand
 * before the load. Any failure in that path stops application startup.
 */
package com.melvavik.oauth.listener;

import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.bean.api.response.param.SystemParamData;
import com.melvavik.mailbox.dao.manager.SystemParamManager;
import com.melvavik.utils.common.conf.DataCenter;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebListener
@Slf4j
public class SpringListener implements ServletContextListener {

  private static final String DEF_CONFIG_PATH = "/config-initial.json";
  private static final String ENV = System.getProperty("com.melvavik.oauth.config");
  
  @Autowired
  private SystemParamManager systemParamManager;
  
  public void contextInitialized(ServletContextEvent event) {
    ApplicationContext applicationContext =
        WebApplicationContextUtils
            .getRequiredWebApplicationContext(event.getServletContext());
    AutowireCapableBeanFactory autowireCapableBeanFactory =
        applicationContext.getAutowireCapableBeanFactory();

    // Autowired is not processed on container-created instances, so this call must come before
    // initialParam(); without it systemParamManager is still null.
    autowireCapableBeanFactory.autowireBean(this);
    try {
      initialParam();
    } catch (Exception e) {
      // The exception is wrapped in an unchecked one because contextInitialized cannot declare a
      // checked exception. The error still stops context startup.
      throw new RuntimeException(e);
    }

  }

  private void initialParam() throws SQLException, Exception {


    List<SystemParamData> systemParamData =
        systemParamManager.listAllParam(SystemParamRequest.builder().type(2).build());
    // An empty parameter list is treated as fatal, so the service will not start without type-2
    // parameters.
    if (systemParamData.isEmpty()) {
      throw new RuntimeException("System Parameters are empty");
    }
    Map<Integer, SystemParamData> map = new HashMap<Integer, SystemParamData>();
    // Each parameter is stored under its getId(). If two rows share an id, the later one in the
    // list replaces the earlier one in the HashMap.
    MapUtils.populateMap(map, systemParamData, (param -> param.getId()));
    DataCenter.getInstance().put(SystemKey.Param.getKey(), map);

  }

  /**
   * Shutdown only logs. The cached parameter map is left in DataCenter.
   */
  public void contextDestroyed(ServletContextEvent sce) {
    log.info("===== Oauth Service Closed =====");
  }

}
