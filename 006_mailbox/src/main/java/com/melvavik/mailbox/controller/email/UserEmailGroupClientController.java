/*
 * Offers the /emailgroup/ endpoints for finding, searching, subscribing to and collecting event
 * statistics on email groups. Each is a JSON POST that binds the body to its request type and
 * returns whatever the named logic bean's execute yields. No handler logs or inspects the payload,
 * and the controller holds no state besides its four injected beans.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.statistics.UserEmailGroupStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailSubscribe;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/emailgroup/", produces = "application/json")
@Slf4j
public class UserEmailGroupClientController {

    /**
     * This field and userEmailGroupSearchLogical take the identical UserEmailGroupFinderRequest,
     * so only their qualifier names send findEmailGroup and searchEmailGroup to different beans.
     * The two names must stay distinct.
     */
    @Autowired
    @Qualifier("userEmailGroupFinderLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupFinderLogical;


    @Autowired
    @Qualifier("userEmailGroupSearchLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupSearchLogical;


    @Autowired
    @Qualifier("userEmailGroupSubscribeLogical")
    private AbstractLogical<UserEmailSubscribe> userEmailGroupSubscribeLogical;


    @Autowired
    @Qualifier("userEmailGroupStatisticsLogical")
    private AbstractLogical<UserEmailGroupStatisticsRequest> userEmailGroupStatisticsLogical;

    @RequestMapping(value = "findEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> findEmailGroup(@RequestBody UserEmailGroupFinderRequest payload) throws Exception {
        return userEmailGroupFinderLogical.execute(payload);
    }

    /**
     * Same body type as findEmailGroup. Any difference in results comes only from the bean the
     * qualifier selects.
     */
    @RequestMapping(value = "searchEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> searchEmailGroup(@RequestBody UserEmailGroupFinderRequest payload) throws Exception {
        return userEmailGroupSearchLogical.execute(payload);
    }


    /**
     * Exceptions from execute are not caught here. The throws Exception clause passes them to
     * Spring's exception handling, which decides the HTTP status.
     */
    @RequestMapping(value = "subscribe", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> subscribe(@RequestBody UserEmailSubscribe payload) throws Exception {
        return userEmailGroupSubscribeLogical.execute(payload);
    }


    /**
     * If the JSON body cannot be read into UserEmailGroupStatisticsRequest, Spring fails the
     * request before this method is invoked, so the bean is never called.
     */
    @RequestMapping(value = "eventStatistics", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> eventStatistics(@RequestBody UserEmailGroupStatisticsRequest payload) throws Exception {
        return userEmailGroupStatisticsLogical.execute(payload);
    }



}
