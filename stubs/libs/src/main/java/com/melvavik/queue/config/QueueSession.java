// Stand-in for the maker's queue library: what a producer or a subscriber pool is started with.
package com.melvavik.queue.config;

import com.melvavik.queue.handler.MessageHandler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueSession {

    /** identity on the broker */
    private ActiveMQueueSession session;
    /** topic and subscription */
    private PublishScribter publishScribter;
    /** receives each message (subscribers only) */
    private MessageHandler handler;
}
