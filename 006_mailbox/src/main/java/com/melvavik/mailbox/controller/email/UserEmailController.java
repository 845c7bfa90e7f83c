/*
 * Gathers the /usermail/ endpoints whose paths cover a user's uploaded addresses and email groups:
 * listing, creating, updating, enabling, sharing, describing, copying and removing groups, moving
 * addresses between groups, subscriber status, and linking groups to email marketing. Every
 * handler turns the request into one typed object and returns the ResponseEntity from a single
 * injected logic bean's execute. The controller itself keeps no mutable state. Most bodies arrive
 * as JSON bound by Spring, but uploadEmailGroupReceiver takes a multipart form and builds its
 * request from a JSON string field plus an uploaded file. Only some handlers log their body.
 */
package com.melvavik.mailbox.controller.email;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupListRequest;
import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupReceiverUpload;
import com.melvavik.mailbox.bean.api.request.mail.receiver.UserEmailGroupReceiver;
import com.melvavik.mailbox.bean.api.request.user.email.UserEmailSubscribeStatus;
import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.EmailGroupRemoveRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.EmailReceiverLeaveGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailCopyToNewGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupCreateFromEmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupDescriptionudateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveFromEmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupShareUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailUnSubscrberRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailChangeFromGroup;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.logical.email.user.group.UserEmailGroupCreateFromEmailMarketingLogical;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(path = "/usermail/", produces = "application/json")
@Slf4j
public class UserEmailController {


    /**
     * This field and userUploadEmailRadioLogical both take UserUploadEmailRequest, so
     * listUserEmail and listUserEmailRadio differ only in which bean runs.
     */
    @Autowired
    @Qualifier("userUploadEmailListLogical")
    private AbstractLogical<UserUploadEmailRequest> userUploadEmailListLogical;



    @Autowired
    @Qualifier("userEmailGroupCreateLogical")
    private AbstractLogical<UserEmailGroupRequest> userEmailGroupCreateLogical;



    @Autowired
    @Qualifier("userEmailGroupUpdateLogical")
    private AbstractLogical<UserEmailGroupUpdateRequest> userEmailGroupUpdateLogical;


    @Autowired
    @Qualifier("userEmailGroupEnableUpdateLogical")
    private AbstractLogical<UserEmailGroupRemoveUpdateRequest> userEmailGroupEnableUpdateLogical;


    /**
     * Three fields share AbstractLogical<UserEmailGroupListRequest>: this one,
     * UserEmailGroupSmailInfoListLogical and userEnableEmailGroupListLogical. Their qualifier
     * names alone route listEmailGroup, listEmailGroupShrot and listEnableEmailGroup to different
     * beans, so renaming a bean means updating the matching qualifier.
     */
    @Autowired
    @Qualifier("userEmailGroupListLogical")
    private AbstractLogical<UserEmailGroupListRequest> userEmailGroupListLogical;



    /**
     * Bean names are case-sensitive, so this qualifier must match the registered name exactly,
     * including its leading capital.
     */
    @Autowired
    @Qualifier("UserEmailGroupSmailInfoListLogical")
    private AbstractLogical<UserEmailGroupListRequest> UserEmailGroupSmailInfoListLogical;


    @Autowired
    @Qualifier("userEmailGroupReceiverUploadLogical")
    private AbstractLogical<UserEmailGroupReceiverUpload> userEmailGroupReceiverUploadLogical;


    @Autowired
    @Qualifier("userEnableEmailGroupListLogical")
    private AbstractLogical<UserEmailGroupListRequest> userEnableEmailGroupListLogical;


    @Autowired
    @Qualifier("userUploadEmailRadioLogical")
    private AbstractLogical<UserUploadEmailRequest> userUploadEmailRadioLogical;


    /**
     * Unlike every other field, this one has no qualifier and is declared by its concrete class,
     * so Spring resolves it by type.
     */
    @Autowired
    private UserEmailGroupCreateFromEmailMarketingLogical userEmailGroupCreateFromEmailMarketingLogical;


    @Autowired
    @Qualifier("userEmailGroupRemoveFromEmailMarketingLogical")
    private AbstractLogical<UserEmailGroupRemoveFromEmailMarketingRequest> userEmailGroupRemoveFromEmailMarketingLogical;



    @Autowired
    @Qualifier("emailReceiverGroupRemoveLogical")
    private AbstractLogical<EmailReceiverLeaveGroupRequest> emailReceiverGroupRemoveLogical;



    /**
     * The type argument comes from the response bean package, yet changeUserEmailByGroup binds its
     * JSON request body into it.
     */
    @Autowired
    @Qualifier("userEmailChangeGroupLogical")
    private AbstractLogical<UserEmailChangeFromGroup> userEmailChangeGroupLogical;


    /**
     * This bean backs the removeEmailGroup endpoint and takes an EmailGroupRemoveRequest.
     */
    @Autowired
    @Qualifier("userEmailRemoveFromGroupLogical")
    private AbstractLogical<EmailGroupRemoveRequest> userEmailRemoveFromGroupLogical;


    @Autowired
    @Qualifier("userEmailGroupShareUpdateLogical")
    private AbstractLogical<UserEmailGroupShareUpdateRequest> userEmailGroupShareUpdateLogical;



    @Autowired
    @Qualifier("userEmailGroupDescriptionUpdateLogical")
    private AbstractLogical<UserEmailGroupDescriptionudateRequest> userEmailGroupDescriptionUpdateLogical;


    @Autowired
    @Qualifier("userEmailUnsubscriberListLogical")
    private AbstractLogical<UserEmailUnSubscrberRequest> userEmailUnsubscriberListLogical;


    @Autowired
    @Qualifier("userEmailSubscribeStatusUpdateLogical")
    private AbstractLogical<UserEmailSubscribeStatus> userEmailSubscribeStatusUpdateLogical;


    @Autowired
    @Qualifier("userEmailCopyToNewGroupLogical")
    private AbstractLogical<UserEmailCopyToNewGroupRequest> userEmailCopyToNewGroupLogical;

    /**
     * The concatenation calls the request's toString, so whatever it renders is written to the
     * debug log. The same holds for every handler below that logs its payload.
     */
    @RequestMapping(value = "listUserEmail", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmail(@RequestBody UserUploadEmailRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userUploadEmailListLogical.execute(payload);
    }


    /**
     * Same body type as listUserEmail; only the injected bean differs.
     */
    @RequestMapping(value = "listUserEmailRadio", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailRadio(@RequestBody UserUploadEmailRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userUploadEmailRadioLogical.execute(payload);
    }


    @RequestMapping(value = "listEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailGroup(@RequestBody UserEmailGroupListRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailGroupListLogical.execute(payload);
    }


    /**
     * Shares its request type with listEmailGroup and listEnableEmailGroup. Only the bean chosen
     * by qualifier shapes the result.
     */
    @RequestMapping(value = "listEmailGroupShrot", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listEmailGroupShrot(@RequestBody UserEmailGroupListRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return UserEmailGroupSmailInfoListLogical.execute(payload);
    }


    @RequestMapping(value = "listEnableEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEnableEmailGroup(@RequestBody UserEmailGroupListRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEnableEmailGroupListLogical.execute(payload);
    }


    /**
     * Here execute is called on the concrete logic class, not through the AbstractLogical type
     * used everywhere else. The request still arrives as a JSON body.
     */
    @RequestMapping(value = "joinemailGroupToEmailMarketing", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> joinEmailGroupToEmailMarketing(@RequestBody UserEmailGroupCreateFromEmailMarketingRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailGroupCreateFromEmailMarketingLogical.execute(payload);
    }

    @RequestMapping(value = "removeEmailGroupFromEmailMarketing", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> removeEmailGroupFromEmailMarketing(@RequestBody UserEmailGroupRemoveFromEmailMarketingRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailGroupRemoveFromEmailMarketingLogical.execute(payload);
    }




    @RequestMapping(value = "createEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> createUserEmailGroup(@RequestBody UserEmailGroupRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailGroupCreateLogical.execute(payload);
    }
    @RequestMapping(value = "updateEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateUserEmailGroup(@RequestBody UserEmailGroupUpdateRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailGroupUpdateLogical.execute(payload);
    }

    /**
     * Binds the body to UserEmailGroupRemoveUpdateRequest and delegates without logging. Unlike
     * its neighbours, the method path starts with a slash.
     */
    @RequestMapping(value = "/enableUserEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> enableUserEmailGroup(@RequestBody UserEmailGroupRemoveUpdateRequest payload) throws Exception {
        return userEmailGroupEnableUpdateLogical.execute(payload);
    }

    /**
     * A multipart endpoint rather than a JSON body. The request must carry a text part named
     * payload holding JSON and a file part named file.
     */
    @RequestMapping(value = "uploadEmailGroupReceiver",  method = RequestMethod.POST, consumes = {MediaType.MULTIPART_FORM_DATA_VALUE}, headers = "Accept=application/json")
    @JsonInclude(NON_NULL)
    public ResponseEntity<ResponseMessage> uploadEmailGroupReceiver(@RequestParam(value = "payload", required = true) String payload, @RequestParam(value = "file", required = true) MultipartFile file) {
        // Gson, not Spring's converter, parses the payload string. Malformed JSON makes fromJson
        // throw and the exception leaves the handler. Unknown fields are ignored, and missing ones
        // keep their defaults: null for objects, zero or false for primitives.
        UserEmailGroupReceiver receiver = new Gson().fromJson(payload, UserEmailGroupReceiver.class);
        // Puts the uploaded file and the parsed receiver into one request through its builder, so
        // the bean gets both in a single execute call. The file content is not read here.
        return userEmailGroupReceiverUploadLogical.execute(UserEmailGroupReceiverUpload.builder().file(file).receiver(receiver).build());
    }


    @RequestMapping(value = "removeEmailReceiverLeaveGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    @JsonInclude(NON_NULL)
    public ResponseEntity<ResponseMessage> removeEmailReceiverLeaveGroup(@RequestBody EmailReceiverLeaveGroupRequest payload) throws Exception {
        // Delegates with no logging. The body names the receiver and the group it leaves.
        return emailReceiverGroupRemoveLogical.execute(payload);
    }




    @RequestMapping(value = "removeEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    @JsonInclude(NON_NULL)
    public ResponseEntity<ResponseMessage> removeEmailGroup(@RequestBody EmailGroupRemoveRequest payload) throws Exception {
        // The path says removeEmailGroup, but the work goes to the bean named
        // userEmailRemoveFromGroupLogical.
        return userEmailRemoveFromGroupLogical.execute(payload);
    }


    @RequestMapping(value = "changeUserEmailByGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    @JsonInclude(NON_NULL)
    public ResponseEntity<ResponseMessage> changeUserEmailByGroup(@RequestBody UserEmailChangeFromGroup payload) throws Exception {
        // The body is bound into UserEmailChangeFromGroup, the response-package type that the
        // field above is typed with.
        return userEmailChangeGroupLogical.execute(payload);
    }

    @RequestMapping(value = "updateShare", method = RequestMethod.POST, headers = "Accept=application/json")
    @JsonInclude(NON_NULL)
    public ResponseEntity<ResponseMessage> updateShare(@RequestBody UserEmailGroupShareUpdateRequest payload) throws Exception {
        // Passes the share-setting update straight through, without logging it.
        return userEmailGroupShareUpdateLogical.execute(payload);
    }


    @RequestMapping(value = "updateDescription", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateEmailGroupDescription(@RequestBody UserEmailGroupDescriptionudateRequest payload) throws Exception {
        // Delegates the description change unlogged. The request type is spelled
        // UserEmailGroupDescriptionudateRequest.
        return userEmailGroupDescriptionUpdateLogical.execute(payload);
    }


    @RequestMapping(value = "listUnsubscriber", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailUnsubscriber(@RequestBody UserEmailUnSubscrberRequest payload) throws Exception {
        log.debug("Request=" + payload);
        // A listing served over POST: filters travel in the UserEmailUnSubscrberRequest body
        // rather than as query parameters.
        return userEmailUnsubscriberListLogical.execute(payload);
    }


    @RequestMapping(value = "updateSubscriberStatus", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> updateSubscriberStatus(@RequestBody UserEmailSubscribeStatus payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailSubscribeStatusUpdateLogical.execute(payload);
    }


    /**
     * Like every handler here, it returns the bean's ResponseEntity unchanged, so the status code
     * and body are decided entirely by userEmailCopyToNewGroupLogical.
     */
    @RequestMapping(value = "copyToNewGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> copyToNewGroup(@RequestBody UserEmailCopyToNewGroupRequest payload) throws Exception {
        log.debug("Request=" + payload);
        return userEmailCopyToNewGroupLogical.execute(payload);
    }

    
}
