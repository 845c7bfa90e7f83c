package com.melvavik.mailbox.bean.telegram;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An update that Telegram posts to the bot's webhook; field names follow Telegram's JSON.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TelegramChatWebhook implements Serializable {

    private static final long serialVersionUID = -2290447170419151093L;

    /** bot the update was posted for (from the webhook path) */
    private String botId;

    /** a message sent in a chat */
    private Message message;

    /** the bot's own membership change in a chat */
    private ChatMember my_chat_member;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Message implements Serializable {
        private static final long serialVersionUID = 1L;
        private String text;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ChatMember implements Serializable {
        private static final long serialVersionUID = 1L;
        private Chat chat;
        private Member new_chat_member;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Chat implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String type;
        private String title;
        private String first_name;
        private String last_name;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Member implements Serializable {
        private static final long serialVersionUID = 1L;
        private String status;
    }
}
