/*
 * Declares a Spring Cloud OpenFeign client for the service named "epc". Feign builds a proxy at
 * runtime that turns each method into an HTTP POST under the "epc/" prefix, so initialPool goes to
 * /epc/consumer/initialPool. The calls manage a consumer pool (initial and close) and single
 * consumers (create, close one, close by queue, list). Methods with an argument send it as the
 * request body. Every reply is decoded into a ResponseEntity holding a ResponseMessage, so callers
 * can read both the HTTP status and the body.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.feign.mailbox.config.QueueCloseRequest;
import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.mailbox.bean.api.request.consumer.ConsumerSerialKeyInfo;
import com.melvavik.mailbox.bean.api.request.consumer.MQConsumerRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>Presta servicos de endpoints de epc
 * </ul>
 **/
@FeignClient(name="epc",path = "epc/",configuration={FeignMultipartSupportConfig.class})
@Repository
public interface EpcFeign {

	// The produces value becomes the Accept header of the outgoing request, so it repeats the
	// explicit headers entry. The AMQueueConfig argument goes out as the body.
	@RequestMapping(value={"consumer/initialPool"}, 
			method=RequestMethod.POST,
			produces="application/json",
			headers="Accept=application/json") 
	public ResponseEntity<ResponseMessage> initialPool(@RequestBody AMQueueConfig request);
	
	// Takes no argument, so the POST carries no body and the request itself names no pool.
	@RequestMapping(value={"consumer/closePool"}, 
			method=RequestMethod.POST,
			produces="application/json",
			headers="Accept=application/json") 
	public ResponseEntity<ResponseMessage> closePool();
	
	/** 
	 * @param mqConsumerRequest create consumer
	 */
	@RequestMapping(value={"consumer/createConsumer"},
			method=RequestMethod.POST,
			produces="application/json",
			headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> createConsumer(@RequestBody MQConsumerRequest mqConsumerRequest);
	
	/** 
	 * @param consumerSerialKeyInfo the consumer closed
	 */
	@RequestMapping(value = {"consumer/closeSingleConsumer"},method=RequestMethod.POST,
			produces="application/json",headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> closeSingleConsumer(@RequestBody ConsumerSerialKeyInfo consumerSerialKeyInfo);
	
	/** 
	 * @param queueCloseRequest the queue whose consumers are closed
	 */
	@RequestMapping(value = {"consumer/closeQueuConsumer"},method=RequestMethod.POST,
			produces="application/json",headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> closeConsumer(@RequestBody QueueCloseRequest queueCloseRequest);
	
	// Here consumes is used instead of produces, which sets Content-Type: application/json on a
	// request that has no body. Accept still comes from the headers entry.
	@RequestMapping(value={"consumer/listAllConsumer"}, 
			method=RequestMethod.POST,consumes="application/json",headers="Accept=application/json") 
	public ResponseEntity<ResponseMessage> listAllConsumer();
	
}
