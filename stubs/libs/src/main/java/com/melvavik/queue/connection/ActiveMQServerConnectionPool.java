// Stand-in for the maker's queue library: the process-wide pool of JMS connections to the Artemis broker.
package com.melvavik.queue.connection;

import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.MQueueConfig;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.Session;

import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;

/**
 * Keeps one started connection per client id (sessions without a client id share one), at most
 * maxConnection of them, and opens at most maximumActiveSessionPerConnection sessions on each.
 * The timing settings go to the Artemis client: connectionTimeout is its call timeout, idleTimeout
 * its connection TTL, connectionCheckInterval its failure check period and prefetchSize its
 * consumer window. Artemis has no counterpart of expiryTimeout: connections live until the
 * process ends.
 */
@Slf4j
public final class ActiveMQServerConnectionPool {

    private static final String SHARED = "";

    private final Map<String, PooledConnection> connections = new HashMap<>();

    private MQueueConfig config;

    private ActiveMQConnectionFactory factory;

    private ActiveMQServerConnectionPool() {
    }

    private static class LazyHolder {
        private static final ActiveMQServerConnectionPool INSTANCE = new ActiveMQServerConnectionPool();
    }

    public static ActiveMQServerConnectionPool getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Sets the pool up. With createConnectionOnStartup it opens the shared connection at once,
     * so a broker that cannot be reached fails here.
     */
    public synchronized void initial(MQueueConfig config) throws JMSException {
        ActiveMQConnectionFactory created = new ActiveMQConnectionFactory(config.getBindAddress(),
                config.getUsername(), config.getPassword());
        if (config.getConnectionTimeout() > 0) {
            created.setCallTimeout(config.getConnectionTimeout());
        }
        if (config.getIdleTimeout() > 0) {
            created.setConnectionTTL(config.getIdleTimeout());
        }
        if (config.getConnectionCheckInterval() > 0) {
            created.setClientFailureCheckPeriod(config.getConnectionCheckInterval());
        }
        if (config.getPrefetchSize() > 0) {
            created.setConsumerWindowSize(config.getPrefetchSize());
        }
        this.config = config;
        this.factory = created;
        if (config.isCreateConnectionOnStartup()) {
            connection(ActiveMQueueSession.builder().username(config.getUsername())
                    .password(config.getPassword()).build());
        }
        log.info("Queue pool {} on {}", config.getId(), config.getBindAddress());
    }

    /**
     * Opens an auto-acknowledged session on the connection of the identity's client id.
     */
    public synchronized Session createSession(ActiveMQueueSession identity) throws JMSException {
        PooledConnection pooled = connection(identity);
        int max = config.getMaximumActiveSessionPerConnection();
        if (max > 0 && pooled.sessions >= max) {
            throw new JMSException("Connection '" + key(identity) + "' already has " + max + " sessions");
        }
        Session session = pooled.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        pooled.sessions++;
        return session;
    }

    private PooledConnection connection(ActiveMQueueSession identity) throws JMSException {
        if (factory == null) {
            throw new JMSException("Queue pool is not initialised");
        }
        String key = key(identity);
        PooledConnection pooled = connections.get(key);
        if (pooled != null) {
            return pooled;
        }
        if (config.getMaxConnection() > 0 && connections.size() >= config.getMaxConnection()) {
            throw new JMSException("Queue pool already has " + config.getMaxConnection() + " connections");
        }
        Connection connection = factory.createConnection(identity.getUsername(), identity.getPassword());
        try {
            if (identity.getClientId() != null) {
                connection.setClientID(identity.getClientId());
            }
            connection.start();
        } catch (JMSException e) {
            connection.close();
            throw e;
        }
        pooled = new PooledConnection(connection);
        connections.put(key, pooled);
        return pooled;
    }

    private static String key(ActiveMQueueSession identity) {
        return identity.getClientId() == null ? SHARED : identity.getClientId();
    }

    private static final class PooledConnection {
        private final Connection connection;
        private int sessions;

        private PooledConnection(Connection connection) {
            this.connection = connection;
        }
    }
}
