package com.melvavik.mailbox.logical.email;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Define logical flow for a service.
 *
 * @param <T> request port.
 */
@Slf4j
public abstract class AbstractLogical<T> {

    public ResponseEntity<ResponseMessage> execute(T request) {
        ErrorCode errorcode = AgitgCode.SUCCESS.getStatus();
        Exception ex = null;
        String message = errorcode.getMessage();
        Object result = null;
        try {
            ActionLog.getInstance().setInfo(SystemEnv.GSON.toJson(request));
            this.initial(request);
            this.check(request);
            result = this.logical(request);
        } catch (DocException e) {
            errorcode = e.getErrorCode();
            message = e.getMessage();
            ex = e;
            ActionLog.getInstance().error(e, e.getMessage());
        } catch (Exception e) {
            errorcode = AgitgCode.GENERAL_ERROR.getStatus();
            message = e.getMessage();
            ex = e;
            ActionLog.getInstance().error(e, e.getMessage());
        } catch (Throwable e) {
            errorcode = AgitgCode.GENERAL_ERROR.getStatus();
            message = e.getMessage();
            ex = new Exception(e);
            ActionLog.getInstance().error(e, e.getMessage());
        } finally {
            ActionLog.getInstance().writeActionlog(errorcode.getCode(), ex);
        }

        return ResponseEntity.status(HttpStatus.OK).body(
                ResponseMessage.builder().status(errorcode.getCode()).message(message).data(result).build());

    }

    /**
     * Set up initial values if a service needs.
     *
     * @param request request port for the service.
     * @throws DocException ce.
     * @throws Exception    ex.
     */
    protected abstract void initial(T request) throws DocException, Exception;

    /**
     * Check parameters values in advance.
     *
     * @param request request port for the service.
     * @throws DocException ce.
     * @throws Exception    ex.
     */
    protected abstract void check(T request) throws DocException, Exception;

    /**
     * Implementation of service logical flow.
     *
     * @param request request port for the service.
     * @return service data.
     * @throws DocException ce.
     * @throws Exception    ex.
     */
    protected abstract Object logical(T request) throws DocException, Exception;

}
