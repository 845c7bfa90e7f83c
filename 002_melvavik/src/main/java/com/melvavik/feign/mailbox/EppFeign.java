/*
 * Declares the OpenFeign client for the "epp" service, the producer-side counterpart of the
 * consumer client. It offers pool setup and teardown plus two send calls, each a POST under
 * /epp/producer/. The two send methods declare consumes, which fixes the request Content-Type to
 * application/json. Every reply is decoded into ResponseEntity<ResponseMessage>.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.mailbox.bean.api.request.producer.MailSenderMessage;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>Presta servicos de endpoints de epp
 * </ul>
 **/
@FeignClient(name="epp",path = "epp/",configuration={FeignMultipartSupportConfig.class})
@Repository
public interface EppFeign {
	
	// Uses the same AMQueueConfig body type as the consumer-side pool call but posts to
	// /epp/producer/initialPool, so the two pools are set up by separate requests.
	@RequestMapping(value={"producer/initialPool"}, 
			method=RequestMethod.POST,
			produces="application/json",
			headers="Accept=application/json") 
	public ResponseEntity<ResponseMessage> initialPool(@RequestBody AMQueueConfig request);
	
	// This is a bodiless POST; produces and headers both yield Accept: application/json.
	@RequestMapping(value={"producer/closePool"}, 
			method=RequestMethod.POST,
			produces="application/json",
			headers="Accept=application/json") 
	public ResponseEntity<ResponseMessage> closePool();
	
	/**
	 * @param request the mail
	 */
	@RequestMapping(value={"producer/send"}, 
			method=RequestMethod.POST,
			consumes={"application/json"},
			headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> send(@RequestBody MailSenderMessage request);
	
	
	/**
	 * @param request the Object mail or message
	 */
	@RequestMapping(value={"producer/sendMessage"}, 
			method=RequestMethod.POST,
			consumes={"application/json"},
			headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> sendMessage(@RequestBody MessageSender request);

}
