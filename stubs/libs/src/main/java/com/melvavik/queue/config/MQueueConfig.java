// Stand-in for the maker's queue library: settings of the pooled connections to the Artemis broker.
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MQueueConfig implements Serializable {

    private static final long serialVersionUID = 2265931720482573402L;

    /** broker URL, e.g. tcp://127.0.0.1:61616 */
    private String bindAddress;
    /** name of the pool */
    private String id;
    /** broker user */
    private String username;
    /** broker password */
    @ToString.Exclude
    private String password;
    /** most connections the pool keeps open (0: no limit) */
    private int maxConnection;
    /** milliseconds a blocking call to the broker may take (0: the client's default) */
    private long connectionTimeout;
    /** milliseconds a connection may live; Artemis has no counterpart, so the pool keeps it unused */
    private long expiryTimeout;
    /** open the pool's shared connection in initial(), so a broker that cannot be reached fails it */
    private boolean createConnectionOnStartup;
    /** milliseconds the broker keeps a connection that it hears nothing from (Artemis connection TTL; 0: the client's default) */
    private long idleTimeout;
    /** bytes of messages a consumer buffers ahead (Artemis consumer window; 0: the client's default) */
    private int prefetchSize;
    /** most sessions open on one connection (0: no limit) */
    private int maximumActiveSessionPerConnection;
    /** milliseconds between the client's checks that the broker still answers; keep it below idleTimeout (0: the client's default) */
    private long connectionCheckInterval;
}
