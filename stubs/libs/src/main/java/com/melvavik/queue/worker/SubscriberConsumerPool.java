// Stand-in for the maker's queue library: subscribers of a topic that hand each message to a handler.
package com.melvavik.queue.worker;

import com.melvavik.queue.config.PublishScribter;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.ActiveMQServerConnectionPool;
import com.melvavik.queue.handler.MessageHandler;

import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SubscriberConsumerPool {

    /**
     * Starts the given number of subscribers, each on its own session of the pool. With a
     * scribterName they share that subscription, so each message reaches one of them; without
     * one, each subscriber gets every message.
     */
    public synchronized void initial(QueueSession queueSession, int number) throws JMSException {
        PublishScribter scribter = queueSession.getPublishScribter();
        MessageHandler handler = queueSession.getHandler();
        for (int i = 1; i <= number; i++) {
            Session session = ActiveMQServerConnectionPool.getInstance().createSession(queueSession.getSession());
            Topic topic = session.createTopic(scribter.getTopic());
            MessageConsumer consumer = scribter.getScribterName() == null ? session.createConsumer(topic)
                    : session.createSharedConsumer(topic, scribter.getScribterName());
            QueueInfo info = QueueInfo.builder().clientId(queueSession.getSession().getClientId())
                    .topic(scribter.getTopic()).scribterName(scribter.getScribterName()).subscriber(i).build();
            consumer.setMessageListener(message -> {
                try {
                    handler.handle(info, message);
                } catch (Exception e) {
                    log.error(info + " failed to handle a message: " + e.getMessage(), e);
                }
            });
        }
    }
}
