/*
 * Declares the OpenFeign client for the "protocol" service. Its one call POSTs an EmailSenderAPI
 * body to /protocol/vender/v1/mail with JSON Accept and Content-Type. The reply is returned as
 * ResponseEntity<ResponseMessage>.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailSenderAPI;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.sql.SQLException;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>FeignClient name = protocol
 * </ul>
 **/
@FeignClient(name="protocol",path = "protocol/",configuration={FeignMultipartSupportConfig.class})
@Repository
public interface MailAPIFeign {
	
	// The throws clause names checked exceptions, including Exception itself, so every caller of
	// sendMail has to catch or rethrow Exception.
	@RequestMapping(value = "vender/v1/mail"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> sendMail(@RequestBody EmailSenderAPI request) throws SQLException, Exception;

}
