/*
 * Serves one JSON POST endpoint, /param/listSystemParam, which logs the request body at debug
 * level and passes it to the bean named systemParamReaderLogical, returning that bean's
 * ResponseEntity unchanged.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/param/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = {
		MediaType.APPLICATION_JSON_VALUE })
@Slf4j
public class SystemParamController {

	@Autowired
	@Qualifier("systemParamReaderLogical")
	private AbstractLogical<SystemParamRequest> systemParamReaderLogical;

	@RequestMapping(value = "listSystemParam", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listSystemParam(@RequestBody SystemParamRequest payload) throws Exception {
		// No paging, validation or exception handling is done here, so any exception thrown by the
		// logical bean propagates out of this method.
		log.debug("Request=" + new Gson().toJson(payload));
		return this.systemParamReaderLogical.execute(payload);
	}

}
