package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the pooled connections to the message broker, bound from the "amqueue" properties
 * (e.g. amqueue.server, amqueue.max-connection); the same twelve settings as the queue library's
 * MQueueConfig, where server is bindAddress and user is username.
 */
@ConfigurationProperties(prefix = "amqueue")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AMQueueConfig implements Serializable {

    private static final long serialVersionUID = 1906455716834279301L;

    /**
     * broker URL, e.g. tcp://127.0.0.1:61616
     */
    private String server;

    /**
     * name of the pool
     */
    private String id;

    /**
     * broker user
     */
    private String user;

    /**
     * broker password
     */
    private String password;

    /**
     * most connections the pool keeps open
     */
    private int maxConnection;

    /**
     * milliseconds a blocking call to the broker may take
     */
    private long connectionTimeout;

    /**
     * milliseconds after which an unused connection is closed whatever its idle time
     */
    private long expiryTimeout;

    /**
     * open a connection when the pool starts
     */
    private boolean createConnectionOnStartup;

    /**
     * milliseconds an unused connection may stay idle before it is closed
     */
    private long idleTimeout;

    /**
     * messages a consumer buffers ahead
     */
    private int prefetchSize;

    /**
     * most sessions open on one connection
     */
    private int maximumActiveSessionPerConnection;

    /**
     * milliseconds between two checks for idle or expired connections
     */
    private long connectionCheckInterval;

}
