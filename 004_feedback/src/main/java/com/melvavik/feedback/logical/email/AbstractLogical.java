/*
 * Template for request handlers: execute runs initial, check and logical in that order. It turns a
 * thrown DocException, SQLException or other Throwable into an error code and message. It writes
 * the action log in every case and answers HTTP 200 with a ResponseMessage holding the code,
 * message and logical's result. Callers must read success or failure from the body's status, not
 * the HTTP status.
 */
package com.melvavik.feedback.logical.email;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import java.sql.SQLException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@Slf4j
public abstract class AbstractLogical<T> {
	public ResponseEntity<ResponseMessage> execute(T request) {
		ErrorCode errorcode = AgitgCode.SUCCESS.getStatus();
		Exception ex = null;
		String message = errorcode.getMessage();
		Object result = null;
		try {
			// The request is serialised into the action log before any step runs, so failed calls
			// are logged together with their input.
			ActionLog.getInstance().setInfo(SystemEnv.GSON.toJson(request));
			initial(request);
			check(request);
			result = logical(request);
		} catch(DocException e) {
			errorcode = e.getErrorCode();
			message = e.getMessage();
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		} catch(SQLException e) {
			errorcode = AgitgCode.SQL_ERROR.getStatus();
			message = errorcode.getMessage();
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		} catch (Exception e) {
			errorcode = AgitgCode.GENERAL_ERROR.getStatus();
			message = e.getMessage();
			ex = e;
			ActionLog.getInstance().error(e, e.getMessage());
		} catch(Throwable t) {
			errorcode = AgitgCode.GENERAL_ERROR.getStatus();
			message = t.getMessage();
			ex = new Exception(t);
			ActionLog.getInstance().error(t, t.getMessage());
		} finally {
			ActionLog.getInstance().writeActionlog(errorcode.getCode(), ex);
		}
		// result stays null whenever any step threw, so failed calls carry no data.
		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseMessage.builder()
					.status(errorcode.getCode())
					.message(message)
					.data(result)
					.build());
	}
	
	/**
	 * initial is for setup or logging, check rejects bad input by throwing DocException, and
	 * logical does the work and returns the value placed in the data field.
	 */
	protected abstract void initial(T request) throws DocException, Exception;
	protected abstract void check(T request) throws DocException, Exception;
	protected abstract Object logical(T request) throws DocException, Exception;
}
