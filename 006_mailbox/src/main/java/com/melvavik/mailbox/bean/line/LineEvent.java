package com.melvavik.mailbox.bean.line;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One event of a LINE webhook call (join, leave, message).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LineEvent implements Serializable {

    private static final long serialVersionUID = -6047395402868470367L;

    /** event type */
    private String type;

    /** where the event happened */
    private Source source;

    /** the message of a message event */
    private Message message;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Source implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;
        private String groupId;
        private String userId;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Message implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String type;
        private String text;
        private String fileName;
    }
}
