/*
 * Serves the HTTP POST endpoints under /marketing/ for marketing emails: saving them with uploaded
 * files, adding and removing attachments, creating drafts, updating, removing, grouping, per-user
 * receiver listings, statistics and receiver conversion. Most handlers pass their request object
 * to an injected AbstractLogical bean picked by qualifier name and return that bean's
 * ResponseEntity unchanged. The two lookup handlers and the per-user listings call the manager
 * beans directly and wrap the result in a ResponseMessage with HTTP 200. The multipart endpoints
 * receive their JSON as a string form field, parse it with Gson, and build a wrapper request that
 * carries the uploaded files alongside it.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.email.group.EmailMarketingGroupBuild;
import com.melvavik.mailbox.bean.api.request.mail.EmailAttachmentUpload;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingAttachmentRemove;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingCreate;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRemove;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingUpdate;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarktingStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.request.mail.UserMarketingByIdRequest;
import com.melvavik.mailbox.bean.api.request.mail.UserMarketingReceiverRequest;
import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingFinderRequest;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.MailAttachmentInfo;
import com.melvavik.mailbox.bean.email.EmailMarketingCreateRequest;
import com.melvavik.mailbox.bean.email.EmailMarketingUploadAttachment;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingReceiverManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.logical.email.send.EmailMarketingReceiverConvertBackgroundLogical;
import com.melvavik.mailbox.logical.email.send.EmailMarketingReceiverConvertLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The controller keeps no per-request state; every field is an injected singleton, so concurrent
 * requests share only these beans.
 */
@Slf4j
@RestController
@RequestMapping(path = "/marketing/", produces = MediaType.APPLICATION_JSON_VALUE)
public class EmailMarketingController {

    /**
     * Read side for single marketing emails: findEmailMarketing and listEmailMarketingAttachment
     * look up by marketing id through it.
     */
    @Autowired
    private EmailMarketingManager    emailMarketingManager;

    /**
     * Backs the per-user receiver endpoints (userMarketing, userMarketingByGroup,
     * findEmailMarkeingById, statEmailMarkeing), which bypass the logic beans and call it
     * directly.
     */
    @Autowired
    private EmailMarketingReceiverManager    emailMarketingReceiverManager;

    @Autowired
    @Qualifier("emailMarketingCreateLogical")
    private AbstractLogical<EmailMarketingCreateRequest>    emailMarketingCreateLogical;

    /**
     * Takes the plain JSON body from createEmailMarketing, with no files, unlike the create logic
     * above.
     */
    @Autowired
    @Qualifier("emailMarketingDraftLogical")
    private AbstractLogical<EmailMarketingCreate>    emailMarketingDraftLogical;

    /**
     * Receives the wrapper built by uploadEmailMarketingAttachment, which holds the parsed
     * attachment payload plus the uploaded files.
     */
    @Autowired
    @Qualifier("emailUploadMarketingAttachmentLogical")
    private AbstractLogical<EmailMarketingUploadAttachment>    emailUploadMarketingAttachmentLogical;

    /**
     * Runs updateEmailMarketing's JSON body.
     */
    @Autowired
    @Qualifier("emailMarketingUpdateLogical")
    private AbstractLogical<EmailMarketingUpdate>    emailMarketingUpdateLogical;

    /**
     * Runs removeEmailMarketing's JSON body.
     */
    @Autowired
    @Qualifier("emailMarketingRemoveLogical")
    private AbstractLogical<EmailMarketingRemove>    emailMarketingRemoveLogical;

    /**
     * Runs removeEmailMarketingAttachment's JSON body.
     */
    @Autowired
    @Qualifier("emailMarketingRemoveAttachmentLogical")
    private AbstractLogical<EmailMarketingAttachmentRemove>    emailMarketingRemoveAttachmentLogical;

    /**
     * Runs saveEmailMarketingGroup's JSON body.
     */
    @Autowired
    @Qualifier("emailMarketingJoinGroupLogical")
    private AbstractLogical<EmailMarketingGroupBuild>    emailMarketingJoinGroupLogical;

    /**
     * Injected by its concrete type, so no qualifier is needed. It shares the
     * EmailMarketingReceiverConvert payload type with the background variant below, and only the
     * endpoint that is called decides which one runs.
     */
    @Autowired
    private EmailMarketingReceiverConvertLogical    emailMarketingReceiverConvertLogical;

    /**
     * Used only by convertEmailReceiverBackground, with the same payload type as the field above.
     */
    @Autowired
    private EmailMarketingReceiverConvertBackgroundLogical    emailMarketingReceiverConvertBackgroundLogical;

    /**
     * Runs listEmailMarketingActionStat's request.
     */
    @Autowired
    @Qualifier("emailMarketingActionStatisticsLogical")
    private AbstractLogical<EmailMarktingStatisticsRequest>    emailMarketingActionStatisticsLogical;

    /**
     * Multipart endpoint: "payload" is a JSON string that must describe an EmailSender, and
     * "files" is a required part. Spring rejects the request before this method runs if either is
     * missing.
     */
    @RequestMapping(value = "saveEmailMarketing", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
    public ResponseEntity<ResponseMessage> saveEmailMarketing(@RequestParam String payload,
                                                              @RequestPart("files") MultipartFile[] files)
                    throws Exception {
        // The raw string is logged before parsing, so malformed JSON still shows up in the debug
        // log.
        log.debug("Request=" + payload);
        // Malformed JSON makes Gson throw JsonSyntaxException, and nothing here catches it. It
        // leaves the method through its throws clause instead of becoming a ResponseMessage.
        EmailSender enity = new Gson().fromJson(payload, EmailSender.class);
        // The files and the parsed sender are bundled into one request object because execute
        // takes a single argument.
        return emailMarketingCreateLogical.execute(
                        EmailMarketingCreateRequest.builder().files(files).emailSender(enity).build());
    }

    /**
     * Same multipart shape as saveEmailMarketing, but the payload JSON is parsed as an
     * EmailAttachmentUpload.
     */
    @RequestMapping(value = "uploadEmailMarketingAttachment", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
    public ResponseEntity<ResponseMessage> uploadEmailMarketingAttachment(@RequestParam(value = "payload") String payload,
                                                                          @RequestPart("files") MultipartFile[] files)
                    throws Exception {
        log.debug("Request=" + payload);
        // As in saveEmailMarketing, a Gson parse failure propagates uncaught.
        EmailAttachmentUpload enity = new Gson().fromJson(payload, EmailAttachmentUpload.class);
        // The parsed attachment description and the raw files travel together in one wrapper to
        // the upload logic.
        return emailUploadMarketingAttachmentLogical
                        .execute(EmailMarketingUploadAttachment.builder().attachment(enity).files(files).build());
    }

    /**
     * JSON-only variant with no files. Spring binds the body directly to EmailMarketingCreate.
     */
    @RequestMapping(value = "createEmailMarketing", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ResponseMessage> createEmailMarketing(@RequestBody EmailMarketingCreate payload)
                    throws Exception {
        // String concatenation logs whatever the payload's toString yields, whereas the later
        // handlers serialize with Gson.
        log.debug("Request=" + payload);
        return emailMarketingDraftLogical.execute(payload);
    }

    /**
     * Pure pass-through: the logic bean's response, status included, is returned as is.
     */
    @RequestMapping(value = "updateEmailMarketing", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ResponseMessage> updateEmailMarketing(@RequestBody EmailMarketingUpdate payload)
                    throws Exception {
        log.debug("Request=" + payload);
        return emailMarketingUpdateLogical.execute(payload);

    }

    /**
     * Pure pass-through to the remove logic. Exceptions it throws propagate out of the handler.
     */
    @RequestMapping(value = "removeEmailMarketing", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ResponseMessage> removeEmailMarketing(@RequestBody EmailMarketingRemove payload)
                    throws Exception {
        log.debug("Request=" + payload);
        return emailMarketingRemoveLogical.execute(payload);

    }

    /**
     * Pure pass-through to the attachment-removal logic.
     */
    @RequestMapping(value = "removeEmailMarketingAttachment", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ResponseMessage> removeEmailMarketingAttachment(@RequestBody EmailMarketingAttachmentRemove payload)
                    throws Exception {
        log.debug("Request=" + payload);
        return emailMarketingRemoveAttachmentLogical.execute(payload);

    }

    /**
     * Unlike the delegating handlers, this one catches every exception and reports it in the body
     * with status 999. The HTTP status stays 200 on both paths, so callers must read the body's
     * status field to detect failure.
     */
    @RequestMapping(value = "findEmailMarketing", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> findEmailMarketing(@RequestBody EmailMarketingFinderRequest req) {
        // Stays null unless the manager call returns, so a success reply with null data means the
        // manager itself returned null.
        EmailMarketingInfo info = null;
        try {
            // isBlank is true for null, "" and whitespace-only ids such as "  ", so all three are
            // rejected before the manager is queried.
            if (StringUtils.isBlank(req.getEmailMarketingId())) {
                // Thrown only to reach the shared catch below, which turns the message into the
                // error body.
                throw new Exception("EmailMarketingId is empty");
            }

            info = this.emailMarketingManager.findEmailMarketing(req.getEmailMarketingId());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Both the blank-id check and manager failures end here, with e.getMessage() sent to
            // the client as the error message.
            return ResponseEntity.status(HttpStatus.OK)
                            .body(ResponseMessage.builder().status(999).message(e.getMessage()).build());
        }
        // The success body sets only data, so status and message keep whatever defaults the
        // ResponseMessage builder has.
        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().data(info).build());
    }

    /**
     * Same validate, catch and status-999 pattern as findEmailMarketing, applied to a marketing
     * email's attachment list.
     */
    @RequestMapping(value = "listEmailMarketingAttachment", method = RequestMethod.POST,
                    headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listEmailMarketingAttachment(@RequestBody EmailMarketingFinderRequest req) {
        MailAttachmentInfo info = null;
        try {
            if (StringUtils.isBlank(req.getEmailMarketingId())) {
                throw new Exception("EmailMarketingId is empty");
            }

            // The result is a single MailAttachmentInfo for the whole marketing email, not a list
            // per attachment.
            info = this.emailMarketingManager.listBasicMailAttachment(req.getEmailMarketingId());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return ResponseEntity.status(HttpStatus.OK)
                            .body(ResponseMessage.builder().status(999).message(e.getMessage()).build());
        }
        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().data(info).build());
    }

    /**
     * Pure pass-through to the join-group logic.
     */
    @RequestMapping(value = "saveEmailMarketingGroup", method = RequestMethod.POST,
                    headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ResponseMessage> saveEmailMarketingGroup(@RequestBody EmailMarketingGroupBuild payload)
                    throws Exception {
        log.debug("Request=" + payload);
        return emailMarketingJoinGroupLogical.execute(payload);

    }

    /**
     * Lists the user's marketing receivers filtered by status, paged. Nothing here validates
     * userId or status; they go to the manager as bound.
     */
    @RequestMapping(value = "userMarketing", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailMarkeing(@RequestBody UserMarketingReceiverRequest req)
                    throws Exception {
        // The bound request is re-serialized with Gson so the log shows the values after binding.
        log.debug("Request=" + new Gson().toJson(req));

        // Non-positive values fall back to defaults: page 0 or -3 becomes 1, and limit 0 becomes
        // 20. Positive values pass unchanged, so page 4 with limit 50 stays 4 and 50.
        int page = req.getPage() <= 0 ? 1 : req.getPage();
        int limit = req.getLimit() <= 0 ? 20 : req.getLimit();

        return ResponseEntity.status(HttpStatus.OK).body(
                        ResponseMessage.builder()
                                        .data(this.emailMarketingReceiverManager.listMyEmailMarkeing(req.getUserId(),
                                                        req.getStatus(), page, limit))
                                        .build());
    }

    /**
     * Same paging rules as userMarketing, but filtered by groupId instead of status.
     */
    @RequestMapping(value = "userMarketingByGroup", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listUserEmailMarkeingByGroup(@RequestBody UserMarketingReceiverRequest payload)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(payload));

        // The same normalization as userMarketing, for example page -1 with limit 0 becomes page 1
        // with limit 20.
        int page = payload.getPage() <= 0 ? 1 : payload.getPage();
        int limit = payload.getLimit() <= 0 ? 20 : payload.getLimit();

        return ResponseEntity.status(HttpStatus.OK).body(
                        ResponseMessage.builder()
                                        .data(this.emailMarketingReceiverManager.listMyEmailMarkeingByEmailGroup(
                                                                        payload.getUserId(), payload.getGroupId(), page,
                                                                        limit))
                                        .build());
    }

    /**
     * Single-record lookup: both userId and the record id go to the manager, with no paging and no
     * blank checks.
     */
    @RequestMapping(value = "findEmailMarkeingById", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> findEmailMarkeingById(@RequestBody UserMarketingByIdRequest req)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(req));

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
                        .data(this.emailMarketingReceiverManager.findEmailMarkeingById(req.getUserId(), req.getId()))
                        .build());
    }

    /**
     * Reuses UserMarketingReceiverRequest, but only userId is read. The page, limit, status and
     * groupId fields are ignored.
     */
    @RequestMapping(value = "statEmailMarkeing", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> statEmailMarkeing(@RequestBody UserMarketingReceiverRequest req)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(req));

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
                        .data(this.emailMarketingReceiverManager.statMyEmailMarkeing(req.getUserId())).build());
    }

    /**
     * No request logging here, unlike its neighbours. The statistics logic's response is returned
     * directly.
     */
    @RequestMapping(value = "listEmailMarketingActionStat", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listEmailMarketingActionStat(@RequestBody EmailMarktingStatisticsRequest payload)
                    throws Exception {

        return emailMarketingActionStatisticsLogical.execute(payload);
    }

    /**
     * No throws clause is declared, so this logic's execute cannot throw checked exceptions.
     */
    @RequestMapping(value = "convertEmailReceiver", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> convertEmailReceiver(@RequestBody EmailMarketingReceiverConvert payload) {
        log.debug("Request=" + new Gson().toJson(payload));

        return this.emailMarketingReceiverConvertLogical.execute(payload);
    }

    /**
     * Same payload and shape as convertEmailReceiver, but routed to the background conversion
     * bean.
     */
    @RequestMapping(value = "convertEmailReceiverBackground", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> convertEmailReceiverBackground(@RequestBody EmailMarketingReceiverConvert payload) {
        log.debug("Request=" + new Gson().toJson(payload));

        return this.emailMarketingReceiverConvertBackgroundLogical.execute(payload);
    }
}
