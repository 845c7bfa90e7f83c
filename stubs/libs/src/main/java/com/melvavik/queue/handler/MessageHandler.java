// Stand-in for the maker's queue library: what a subscriber hands each message to.
package com.melvavik.queue.handler;

import com.melvavik.queue.config.QueueInfo;

import jakarta.jms.Message;

public interface MessageHandler {

    /**
     * Handles one message. An exception is logged by the subscriber and the message is not
     * delivered again.
     */
    void handle(QueueInfo queueInfo, Message message) throws Exception;
}
