// Stand-in copy of the body that the `epp` service takes at epp/producer/sendMessage
// (002's com.melvavik.mailbox.bean.api.request.queue.MessageSender with its QueueInfo).
package com.melvavik.outside;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageSender {

    /** the queue to put the message on */
    private QueueInfo queueInfo;

    /** the text put on the queue */
    private String message;

    /** message group property name, if any */
    private String groupKey;

    /** message group property value */
    private String groupValue;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueueInfo {

        /** the user the message is for */
        private String userId;

        /** the queue name */
        private String queueName;

        /** message group property name, if any */
        private String groupKey;

        /** message group property value */
        private String groupValue;
    }
}
