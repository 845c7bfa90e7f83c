/*
 * Exposes user registration and account-maintenance operations as JSON POST endpoints under
 * /user/. Each handler logs the bound body at debug level and passes it unchanged to one injected
 * logic bean, returning that bean's ResponseEntity as is. The controller does no validation or
 * transformation, and any exception from execute propagates out through the throws Exception
 * clause to Spring's exception handling. Beyond the six beans, chosen by qualifier name, it keeps
 * no state, so adding an endpoint means adding a qualified field and a matching log-then-delegate
 * method.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.user.UserRegisterRequest;
import com.melvavik.mailbox.bean.api.request.user.UserSecurityRequest;
import com.melvavik.mailbox.bean.api.request.user.email.UserInfoByAdmin;
import com.melvavik.mailbox.bean.api.request.user.email.UserStatusByAdmin;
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
@RequestMapping(path = "/user/", produces = "application/json")
@Slf4j
public class UserController {

    /**
     * The qualifier names the bean that fills this field, so it must match the registered bean
     * name exactly.
     */
    @Autowired
    @Qualifier("userRegisterLogical")
    private AbstractLogical<UserRegisterRequest> userRegisterLogical;

    @Autowired
    @Qualifier("userUpdateInfoByAdminLogical")
    private AbstractLogical<UserInfoByAdmin> userUpdateInfoByAdminLogical;

    @Autowired
    @Qualifier("userUpdateStatusByAdminLogical")
    private AbstractLogical<UserStatusByAdmin> userUpdateStatusByAdminLogical;

    /**
     * This field, userOauthKeyLogical and userWebMenuLogical share the type
     * AbstractLogical<UserSecurityRequest>, so only their qualifier names send updateSecurityKey,
     * userOauthKey and listUserWebMenu to different beans.
     */
    @Autowired
    @Qualifier("userSecurityKeyLogical")
    private AbstractLogical<UserSecurityRequest> userSecurityKeyLogical;

    @Autowired
    @Qualifier("userOauthKeyLogical")
    private AbstractLogical<UserSecurityRequest> userOauthKeyLogical;


    @Autowired
    @Qualifier("userWebMenuLogical")
    private AbstractLogical<UserSecurityRequest> userWebMenuLogical;




    /**
     * Spring turns an Accept entry in headers into a produces condition, so this handler matches
     * only requests that accept application/json. The JSON body is bound into UserRegisterRequest
     * before the method runs.
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> register(@RequestBody UserRegisterRequest register) throws Exception {
        // The concatenation calls the request's toString, so every field it prints ends up in the
        // debug log.
        log.debug("Request=" + register);
        return userRegisterLogical.execute(register);
    }

    @RequestMapping(value = "/updateUserInfo", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateUserInfo(@RequestBody UserInfoByAdmin register) throws Exception {
        log.debug("Request=" + register);
        return userUpdateInfoByAdminLogical.execute(register);
    }

    @RequestMapping(value = "/updateUserStatus", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateUserStatus(@RequestBody UserStatusByAdmin register) throws Exception {
        log.debug("Request=" + register);
        return userUpdateStatusByAdminLogical.execute(register);
    }


    @RequestMapping(value = "/updateSecurityKey", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateSecurityKey(@RequestBody UserSecurityRequest register) throws Exception {
        log.debug("Request=" + register);
        return userSecurityKeyLogical.execute(register);
    }

    /**
     * Takes the same UserSecurityRequest body as updateSecurityKey; only the injected bean
     * differs.
     */
    @RequestMapping(value = "/userOauthKey", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> userOauthKey(@RequestBody UserSecurityRequest register) throws Exception {
        log.debug("Request=" + register);
        return userOauthKeyLogical.execute(register);
    }


    /**
     * A listing served over POST: the request body carries the UserSecurityRequest that selects
     * what the bean returns.
     */
    @RequestMapping(value = "/listUserWebMenu", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserWebMenu(@RequestBody UserSecurityRequest register) throws Exception {
        log.debug("Request=" + register);
        return userWebMenuLogical.execute(register);
    }



}
