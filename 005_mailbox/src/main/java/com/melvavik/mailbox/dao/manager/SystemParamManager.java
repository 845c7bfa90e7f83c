/*
 * Reads system parameters through SystemParamDao, either one by name or a list that matches a
 * request.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.bean.api.response.param.SystemParamData;
import com.melvavik.mailbox.dao.SystemParamDao;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemParamManager {

	@Autowired
	private SystemParamDao systemParamDao;
	
	/**
	 * Returns the DAO's result for one name as is.
	 */
	public SystemParamData findParam(final String name) throws SQLException, Exception {
		
		return this.systemParamDao.findParam(name);
	} 
	
	/**
	 * Passes the whole request to the DAO; any filtering is done there.
	 */
	public List<SystemParamData> listAllParam(SystemParamRequest request) throws SQLException, Exception {
		
		return this.systemParamDao.listAllParam(request);
	}
}
