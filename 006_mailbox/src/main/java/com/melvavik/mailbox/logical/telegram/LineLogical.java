/*
 * Processes LINE webhook payloads for a bot registered in UserConfigData. Each event first goes
 * through registerRoom, which saves or removes the chat room in TelegramManager and keeps
 * UserProtocolData in step. The event then goes through message, where only the chat-room-name
 * command changes stored data. UserConfigData maps bot ids to their owning user, and
 * UserProtocolData holds per-chat state that is reloaded or pruned here.
 */
package com.melvavik.mailbox.logical.telegram;

import com.melvavik.mailbox.bean.config.MelvavikCommand;
import com.melvavik.mailbox.bean.config.ChatKeyword;
import com.melvavik.mailbox.bean.config.LineKey;
import com.melvavik.mailbox.bean.dao.telegram.TelegramChatRoom;
import com.melvavik.mailbox.bean.line.LineChatWebhook;
import com.melvavik.mailbox.bean.line.LineEvent;
import com.melvavik.mailbox.dao.manager.TelegramManager;
import com.melvavik.mailbox.initial.UserConfigData;
import com.melvavik.mailbox.initial.UserProtocolData;

import java.io.Serializable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class LineLogical {

    @Autowired
    private TelegramManager telegramManager;

    @Autowired
    private UserConfigData userConfigData;

    @Autowired
    private UserProtocolData userProtocolData;

    public void process(Serializable serializable) throws Exception {
        // The cast throws ClassCastException when the payload is of any other type.
        LineChatWebhook chatInfo = (LineChatWebhook) serializable;
        // An unregistered bot fails before any event is touched. registerRoom relies on this,
        // because it reads the owner without its own check.
        if (!userConfigData.getTelegramData().containsKey(chatInfo.getBotId())) {
            throw new Exception("The Bot[" + chatInfo.getBotId() + "] is not register");
        }
        if (chatInfo.getEvents().isEmpty()) {
            return;
        }
        List<LineEvent> events = chatInfo.getEvents();
        // Each event is registered first and then inspected as a message, so a join and the first
        // command in one payload are applied in that order.
        for (LineEvent event : events) {
            registerRoom(chatInfo.getBotId(), event);
            message(chatInfo.getBotId(), event);
        }
    }

    public void registerRoom(final String botId, LineEvent event) throws Exception {
        String userId = userConfigData.getTelegramData().get(botId).getUserId();
        // These defaults stay in place for event types other than leave and join, and nothing is
        // written for such events.
        int type = 0;
        String chatId = "";
        // For a leave event, a group source yields the group id and any other source yields the
        // user id. The room is then deleted from storage and dropped from the protocol cache.
        if (event.getType().equals(LineKey.LEAVE.getKey())) {
            if (event.getSource().getType().equals(LineKey.GROUP.getKey())) {
                type = ChatKeyword.GROUP.getType();
                chatId = event.getSource().getGroupId();
            } else {
                type = ChatKeyword.PRIVATE.getType();
                chatId = event.getSource().getUserId();
            }
            telegramManager.removeChatRoom(chatId);
            userProtocolData.remove(chatId);
        } else if (event.getType().equals(LineKey.JOIN.getKey())) {
            if (event.getSource().getType().equals(LineKey.GROUP.getKey())) {
                type = ChatKeyword.GROUP.getType();
                chatId = event.getSource().getGroupId();
            } else {
                type = ChatKeyword.PRIVATE.getType();
                chatId = event.getSource().getUserId();
            }
            // A join is saved under the bot's owner with the LINE protocol and status 1. No name
            // is set here. The owner's protocol data is reloaded afterwards.
            telegramManager.saveChatRoom(userId, TelegramChatRoom.builder()
                    .chatId(chatId)
                    .protocol(ChatKeyword.LINE.getType())
                    .chatType(type)
                    .status(1)
                    .build());
            userProtocolData.reloadUser(userId);
        }
    }

    public void message(final String botId, LineEvent event) {
        // Only events whose type is the literal "message" go further.
        if (!event.getType().equals("message")) {
            return;
        }
        if (event.getMessage().getType().equals(LineKey.TEXT.getKey())) {
            log.debug("messsage : " + event.getMessage().getText());
            String message = event.getMessage().getText();
            // The text is split on single spaces. For example, "   ".split(" ") returns an empty
            // array because trailing empty strings are removed, and that case is why this length
            // check exists.
            String[] msg = message.split(" ");
            if (msg.length <= 0) {
                return;
            }
            String command = msg[0];
            // The command is honoured only when it comes from a group. The name is the second
            // token, so "<command> Sales team" stores "Sales". Without a second token, msg[1]
            // throws ArrayIndexOutOfBoundsException, which the catch below logs.
            if (command.equals(MelvavikCommand.SETCHATROOM.getCommand())) {
                if (event.getSource().getType().equals(LineKey.GROUP.getKey())) {
                    String chatId = event.getSource().getGroupId();
                    try {
                        telegramManager.updateChatRoomName(chatId, msg[1]);
                    } catch (Exception e) {
                        log.error("Failed to set chat room name for chat[" + chatId + "]", e);
                    }
                }
            }
        } else if (event.getMessage().getType().equals(LineKey.IMAGE.getKey())) {
            log.debug("Image : " + event.getMessage().getId());
        } else if (event.getMessage().getType().equals(LineKey.FILE.getKey())) {
            log.debug("file : " + event.getMessage().getFileName());
        } else if (event.getMessage().getType().equals(LineKey.STICKER.getKey())) {
            log.debug("file : " + event.getMessage().getFileName());
        }

    }
}
