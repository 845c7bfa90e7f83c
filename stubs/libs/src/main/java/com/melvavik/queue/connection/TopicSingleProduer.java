// Stand-in for the maker's queue library: the process-wide producer of text messages on one topic.
package com.melvavik.queue.connection;

import com.melvavik.queue.config.QueueSession;

import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;

public final class TopicSingleProduer {

    private Session session;

    private MessageProducer producer;

    private TopicSingleProduer() {
    }

    private static class LazyHolder {
        private static final TopicSingleProduer INSTANCE = new TopicSingleProduer();
    }

    public static TopicSingleProduer getInstance() {
        return LazyHolder.INSTANCE;
    }

    /** Opens a session of the pool and a producer on the session's topic. */
    public synchronized void initial(QueueSession queueSession) throws JMSException {
        session = ActiveMQServerConnectionPool.getInstance().createSession(queueSession.getSession());
        producer = session.createProducer(session.createTopic(queueSession.getPublishScribter().getTopic()));
    }

    /** Publishes the text to the topic; a JMS session is single-threaded, so sends take turns. */
    public synchronized void send(String text) throws JMSException {
        producer.send(session.createTextMessage(text));
    }
}
