/*
 * Serves one POST endpoint under /open/ that pages through receiver-open records for a marketing
 * email, optionally narrowed by email. It reads straight from MarketingReceiverOpenManager without
 * a logic bean. The page and limit fields are normalized before the query.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.email.open.UserEmailMarketingOpenRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.dao.manager.MarketingReceiverOpenManager;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/open/", produces = MediaType.APPLICATION_JSON_VALUE)
public class EmailMarketingOpenController {

    @Autowired
    private MarketingReceiverOpenManager    marketingReceiverOpenManager;

    /**
     * emailMarketingId and email go to the manager exactly as bound; no blank checks are made
     * here.
     */
    @RequestMapping(value = "listMarketingReceiverOpenByEmailMarketingId", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listMarketingReceiverOpenByEmailMarketingId(@RequestBody UserEmailMarketingOpenRequest req)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(req));

        // Same defaults as the /marketing/ listings: page 0 or -2 becomes 1, limit 0 becomes 20,
        // and positive values such as limit 100 pass unchanged.
        int page = req.getPage() <= 0 ? 1 : req.getPage();
        int limit = req.getLimit() <= 0 ? 20 : req.getLimit();

        // The manager's result becomes the data field; status and message keep the builder
        // defaults.
        return ResponseEntity.status(HttpStatus.OK).body(
                        ResponseMessage.builder()
                                        .data(this.marketingReceiverOpenManager.listMarketingReceiverOpenByEmailMarketingId(req.getEmailMarketingId(), req.getEmail(), page, limit))
                                        .build());
    }

}
