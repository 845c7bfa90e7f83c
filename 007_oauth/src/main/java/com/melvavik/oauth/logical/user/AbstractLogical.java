/*
 * Provides the common request pipeline for the logical components. execute runs initial, check and
 * logical in that order, turns any thrown error into a status code and message, and wraps them in
 * a ResponseMessage. Subclasses supply the three steps and throw DocException to report an
 * expected failure with its own code.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import java.sql.SQLException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class AbstractLogical<T> {
	
	/**
	 * logical executer
	 */
	public ResponseEntity<ResponseMessage> execute(T request)
	{
		ErrorCode errorcode = AgitgCode.SUCCESS.getStatus();
		Exception ex = null;
		String message = errorcode.getMessage(); 
		Object result = null;
		
		try {
			// The request is logged as JSON before any step runs, so even a request that fails
			// check is recorded.
			ActionLog.getInstance().setInfo(SystemEnv.GSON.toJson(request));
			initial(request);
			
			check(request);
			
			// result is assigned only when logical returns normally, so any failure leaves the
			// response data null.
			result = logical(request);
		}
		catch (DocException e) {
			errorcode = e.getErrorCode();
			message = e.getMessage();
			
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		}
		catch (SQLException e) {
			errorcode = AgitgCode.SQL_ERROR.getStatus();
			message = errorcode.getMessage();
			
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		}
		catch (Exception e) {
			errorcode = AgitgCode.GENERAL_ERROR.getStatus();
			message = e.getMessage();
			
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		}
		catch (Throwable e) {
			// Throwables that are not Exceptions, such as Errors, are wrapped so that ex keeps its
			// Exception type.
			errorcode = AgitgCode.GENERAL_ERROR.getStatus();
			message = e.getMessage();
			
			ex = new Exception(e);
			ActionLog.getInstance().error(e, e.getMessage());
		}
		finally {
			// Runs on success and failure alike; on success ex is still null and the code is
			// SUCCESS.
			ActionLog.getInstance().writeActionlog(errorcode.getCode(), ex);
		}
		
		// The HTTP status is 200 for every outcome, so callers must read the status field of the
		// body to tell success from failure.
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().status(errorcode.getCode())
				.message(message)
				.data(result)
				.build());
	}
	
	/**
	 * parames or other initialize.
	 * @throws DocException
	 * @throws Exception
	 */
	protected abstract void initial(T request) throws DocException, Exception;
	
	/**
	 * parames check
	 * @throws Exception
	 */
	protected abstract void check(T request) throws DocException, Exception;
	
	/**
	 * main logical, its result becomes the response data
	 * @throws Exception
	 */
	protected abstract Object logical(T request) throws DocException, Exception;
}
