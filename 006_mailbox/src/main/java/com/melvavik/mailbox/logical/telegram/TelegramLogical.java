/*
 * Processes Telegram webhook updates for a bot registered in UserConfigData. A my_chat_member
 * change triggers registerRoom. A status of left or kicked removes the chat from TelegramManager
 * and from UserProtocolData. A status of member stores the chat as a room owned by the bot's user.
 * Message text is only logged.
 */
package com.melvavik.mailbox.logical.telegram;

import com.melvavik.mailbox.bean.config.ChatKeyword;
import com.melvavik.mailbox.bean.config.TelegramKey;
import com.melvavik.mailbox.bean.dao.telegram.TelegramChatRoom;
import com.melvavik.mailbox.bean.telegram.TelegramChatWebhook;
import com.melvavik.mailbox.config.TelegramChatTypeKey;
import com.melvavik.mailbox.dao.manager.TelegramManager;
import com.melvavik.mailbox.initial.UserConfigData;
import com.melvavik.mailbox.initial.UserProtocolData;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class TelegramLogical {

    @Autowired
    private TelegramManager telegramManager;

    @Autowired
    private UserConfigData userConfigData;

    @Autowired
    private UserProtocolData userProtocolData;

    public void process(Serializable serializable) throws Exception {
        TelegramChatWebhook chatInfo = (TelegramChatWebhook) serializable;
        // An unregistered bot throws here, before registerRoom looks up its owner without
        // checking.
        if (!userConfigData.getTelegramData().containsKey(chatInfo.getBotId())) {
            throw new Exception("The Bot[" + chatInfo.getBotId() + "] is not register");
        }
        // Both branches can run for the same payload: a membership change is handled first, then
        // any non-blank text is logged.
        if (chatInfo.getMy_chat_member() != null) {
            registerRoom(chatInfo.getBotId(), chatInfo);
        }
        if (chatInfo.getMessage() != null && StringUtils.isNotBlank(chatInfo.getMessage().getText())) {
            log.debug("messsage : " + chatInfo.getMessage().getText());
        }
    }

    public void registerRoom(final String botId, TelegramChatWebhook chatInfo) throws Exception {
        String userId = userConfigData.getTelegramData().get(botId).getUserId();
        // A left or kicked status removes the room only when its chat id is already in
        // UserProtocolData's Telegram map. An unknown chat is ignored.
        if (chatInfo.getMy_chat_member().getNew_chat_member() != null && chatInfo.getMy_chat_member().getNew_chat_member().getStatus() != null
                && (chatInfo.getMy_chat_member().getNew_chat_member().getStatus().equals(TelegramKey.LEFT.getKey()) || chatInfo.getMy_chat_member().getNew_chat_member().getStatus().equals(TelegramKey.KICKED.getKey()))) {
            String chatId = chatInfo.getMy_chat_member().getChat().getId();
            if (userProtocolData.getTelegramData().containsKey(chatId)) {
                telegramManager.removeChatRoom(chatId);
                userProtocolData.remove(chatId);
            }
        } else if (chatInfo.getMy_chat_member().getNew_chat_member() != null && chatInfo.getMy_chat_member().getNew_chat_member().getStatus() != null
                && chatInfo.getMy_chat_member().getNew_chat_member().getStatus().equals(TelegramKey.MEMBER.getKey())) {
            String chatId = chatInfo.getMy_chat_member().getChat().getId();
            if (userProtocolData.getTelegramData().containsKey(chatId)) {
                log.debug("the chatId[" + chatId + "] is exists.");
                return;
            }
            // A chat type other than group or private keeps a null name and type -1, and is still
            // saved with those values.
            String name = null;
            int type = -1;
            if (chatInfo.getMy_chat_member().getChat().getType().equals(TelegramKey.GROUP.getKey())) {
                name = chatInfo.getMy_chat_member().getChat().getTitle();
                type = TelegramChatTypeKey.GROUP.getType();
            } else if (chatInfo.getMy_chat_member().getChat().getType().equals(TelegramKey.PRIVATE.getKey())) {
                name = chatInfo.getMy_chat_member().getChat().getFirst_name() + " " + chatInfo.getMy_chat_member().getChat().getLast_name();
                type = TelegramChatTypeKey.PRIVATE.getType();
            }
            // The room is stored under the bot's owner with the TELEGRAM protocol and status 1.
            // The owner's protocol data is then reloaded.
            telegramManager.saveChatRoom(userId, TelegramChatRoom.builder()
                    .chatId(chatId)
                    .protocol(ChatKeyword.TELEGRAM.getType())
                    .chatType(type)
                    .name(name)
                    .status(1)
                    .build());
            userProtocolData.reloadUser(userId);
        }
    }
}
