/*
 * Routes six POST endpoints under /order/ for order creation, listing, cancellation and income
 * confirmation or failure. Each endpoint binds its JSON body to a request type and calls execute
 * on the AbstractLogical bean selected by qualifier. It returns the ResponseEntity from that bean
 * without change. The class keeps no state beyond the six injected beans. No endpoint declares a
 * consumes type, so matching depends on path, POST and the Accept header condition.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.user.order.UserAllOrderRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderBuilder;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderCancelRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderIncomeConfirmRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderIncomeFailRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOwnOrderRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each URL is this prefix plus the method value; for example, create becomes /order/create.
 */
@Slf4j
@RestController
@RequestMapping(path = "/order/",
	produces = MediaType.APPLICATION_JSON_VALUE)
public class UserOrderController
{
	@Autowired
	@Qualifier("userOrderCreateLogical")
	private AbstractLogical<UserOrderBuilder> userOrderCreateLogical;
	@Autowired
	@Qualifier("userOwnOrderListLogical")
	private AbstractLogical<UserOwnOrderRequest> userOwnOrderListLogical;
	@Autowired
	@Qualifier("userOrderCancelLogical")
	private AbstractLogical<UserOrderCancelRequest> userOrderCancelLogical;
	/**
	 * Confirming and failing incoming orders go to separate beans with separate request types, so
	 * a change to one request shape leaves the other endpoint untouched.
	 */
	@Autowired
	@Qualifier("userOrderIncomeConfirmByAdminLogical")
	private AbstractLogical<UserOrderIncomeConfirmRequest> userOrderIncomeConfirmByAdminLogical;
	@Autowired
	@Qualifier("userOrderIncomeFailByAdminLogical")
	private AbstractLogical<UserOrderIncomeFailRequest> userOrderIncomeFailByAdminLogical;
	@Autowired
	@Qualifier("userAllOrderListLogical")
	private AbstractLogical<UserAllOrderRequest> userAllOrderListLogical;

	@RequestMapping(value = "create",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createOrder(@RequestBody UserOrderBuilder payload) throws Exception
	{
		return userOrderCreateLogical.execute(payload);
	}

	/**
	 * Listing takes a POST body rather than query parameters, so a client must send a JSON payload
	 * even just to read.
	 */
	@RequestMapping(value = "list",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listOrder(@RequestBody UserOwnOrderRequest payload) throws Exception
	{
		return userOwnOrderListLogical.execute(payload);
	}

	@RequestMapping(value = "cancel",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> cancelOrder(@RequestBody UserOrderCancelRequest payload) throws Exception
	{
		return userOrderCancelLogical.execute(payload);
	}

	/**
	 * Whatever status and body the bean builds is what the client receives; this method adds
	 * nothing to the response.
	 */
	@RequestMapping(value = "confirmIncomeOrder",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> confirmIncomeOrder(@RequestBody UserOrderIncomeConfirmRequest payload) throws	Exception
	{
		return userOrderIncomeConfirmByAdminLogical.execute(payload);
	}

	@RequestMapping(value = "failIncomeOrder",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> failIncomeOrder(@RequestBody UserOrderIncomeFailRequest payload) throws	Exception
	{
		return userOrderIncomeFailByAdminLogical.execute(payload);
	}

	/**
	 * The path segment is spelled listAllorder with a lowercase o, and Spring matches paths
	 * case-sensitively by default, so clients must use that exact spelling.
	 */
	@RequestMapping(value = "listAllorder",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listAllorder(@RequestBody UserAllOrderRequest payload) throws Exception
	{
		return userAllOrderListLogical.execute(payload);
	}
}
