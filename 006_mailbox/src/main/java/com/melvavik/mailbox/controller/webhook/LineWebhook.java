/*
 * Receives LINE webhook POSTs for one bot and passes them on for processing. The raw JSON body is
 * parsed with Gson into a LineChatWebhook, tagged with the bot id taken from the URL path, and
 * handed to LineLogical.process.
 */
package com.melvavik.mailbox.controller.webhook;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.line.LineChatWebhook;
import com.melvavik.mailbox.logical.telegram.LineLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
public class LineWebhook {

    @Autowired
    private LineLogical LineLogical;

    @PostMapping(value = "/line/message/{botId}")
    public ResponseEntity<ResponseMessage> postReceive(@PathVariable String botId, @RequestBody String entity) throws Exception {
        log.debug("BotId"+botId+"--> Request: " +entity);
        LineChatWebhook chatInfo = new Gson().fromJson(entity, LineChatWebhook.class);
        // The bot id exists only in the path, so it must be set on the parsed object before
        // process reads it.
        chatInfo.setBotId(botId);
        LineLogical.process(chatInfo);
        return null;
    }
}
