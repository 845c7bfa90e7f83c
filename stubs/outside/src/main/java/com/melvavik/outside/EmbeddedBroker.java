// Stand-in for the ActiveMQ Artemis broker that 008 (topic BlackSchedule) and the epp service
// (queue email-schedule) use: embedded, no persistence, security off, addresses and queues auto-created.
package com.melvavik.outside;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.jms.Connection;
import lombok.extern.slf4j.Slf4j;
import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.core.settings.impl.AddressSettings;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmbeddedBroker {

    @Value("${outside.broker.host}")
    private String host;

    @Value("${outside.broker.port}")
    private int port;

    @Value("${outside.broker.data-dir}")
    private String dataDir;

    private EmbeddedActiveMQ server;

    private ActiveMQConnectionFactory connectionFactory;

    private Connection connection;

    @PostConstruct
    public void start() throws Exception {
        ConfigurationImpl config = new ConfigurationImpl();
        config.setName("outside-broker");
        // Persistence is off, so queued messages live only in memory and are lost when this
        // process stops, where a default Artemis broker journals them to disk.
        config.setPersistenceEnabled(false);
        // With security off the broker takes any user and password, where a default Artemis broker
        // checks the login against its configured users.
        config.setSecurityEnabled(false);
        config.setBrokerInstance(new java.io.File(dataDir));
        config.addAcceptorConfiguration("tcp", "tcp://" + host + ":" + port);
        config.addAcceptorConfiguration("in-vm", "vm://0");
        config.addAddressSetting("#", new AddressSettings()
                .setAutoCreateAddresses(true)
                .setAutoCreateQueues(true));
        server = new EmbeddedActiveMQ();
        server.setConfiguration(config);
        server.start();
        connectionFactory = new ActiveMQConnectionFactory("vm://0");
        connection = connectionFactory.createConnection();
        connection.start();
        log.info("Artemis broker listening on tcp://{}:{}", host, port);
    }

    /** The stand-in's own connection to the broker (thread-safe; one session per send). */
    Connection connection() {
        return connection;
    }

    @PreDestroy
    public void stop() throws Exception {
        if (connection != null) {
            connection.close();
        }
        if (connectionFactory != null) {
            connectionFactory.close();
        }
        if (server != null) {
            server.stop();
        }
    }
}
