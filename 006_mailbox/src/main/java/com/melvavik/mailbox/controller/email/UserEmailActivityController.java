/*
 * Serves one JSON POST endpoint, /activity/listUserEmailActivity, which passes the bound
 * UserEmailAcivityRequest straight to the bean named userEmailActivityLogical and returns its
 * ResponseEntity. Unlike the sibling controllers, it declares consumes at class level, and its
 * handler logs nothing.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.user.activity.UserEmailAcivityRequest;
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
@RequestMapping(path = "/activity/", produces = "application/json", consumes = "application/json")
@Slf4j
public class UserEmailActivityController {


    @Autowired
    @Qualifier("userEmailActivityLogical")
    private AbstractLogical<UserEmailAcivityRequest> userEmailActivityLogical;

    /**
     * In Spring a method-level consumes overrides the class-level one, so this value decides which
     * request bodies the endpoint accepts.
     */
    @RequestMapping(value = "listUserEmailActivity", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailActivity(@RequestBody UserEmailAcivityRequest request) throws Exception {
        return userEmailActivityLogical.execute(request);
    }

}
