/*
 * Builds the message-queue setup for the schedule service from the bound AMQueueConfig properties.
 * One bean copies those properties into an MQueueConfig and initializes the singleton
 * ActiveMQServerConnectionPool with it. A second bean initializes the singleton topic producer and
 * a SubscriberConsumerPool on the "BlackSchedule" topic, whose received messages go to
 * EmailMarketingScheduleHandler. Both beans turn any initialization failure into a
 * RuntimeException, so the Spring context fails to start instead of running without a queue.
 */
package com.melvavik.schedule.listener;

import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.MQueueConfig;
import com.melvavik.queue.config.PublishScribter;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.ActiveMQServerConnectionPool;
import com.melvavik.queue.connection.TopicSingleProduer;
import com.melvavik.queue.worker.SubscriberConsumerPool;
import com.melvavik.schedule.queue.EmailMarketingScheduleHandler;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(AMQueueConfig.class)
@Slf4j
public class ActiveMQConfiguration {

    @Autowired
    private AMQueueConfig amqueueConfig;
    
    /**
     * Receives every message consumed from the BlackSchedule topic by the pool built in subscribe.
     */
    @Autowired
    private EmailMarketingScheduleHandler emailMarketingScheduleHandler;
    
    @Bean
    public MQueueConfig initialAtiveMQConfig() {

        // Only the server, id and user are logged; the password is deliberately left out of the
        // log line.
        log.debug("amqueueConfig : server={}, id={}, user={}", amqueueConfig.getServer(), amqueueConfig.getId(),
                amqueueConfig.getUser());
        
        // Each queue property is copied one-to-one into the builder, so a new setting must be
        // added both to AMQueueConfig and here.
        MQueueConfig config = MQueueConfig.builder()
                .bindAddress(amqueueConfig.getServer())
                .id(amqueueConfig.getId())
                .username(amqueueConfig.getUser())
                .password(amqueueConfig.getPassword())
                .maxConnection(amqueueConfig.getMaxConnection())
                .connectionTimeout(amqueueConfig.getConnectionTimeout())
                .expiryTimeout(amqueueConfig.getExpiryTimeout())
                .createConnectionOnStartup(amqueueConfig.isCreateConnectionOnStartup())
                .idleTimeout(amqueueConfig.getIdleTimeout())
                .prefetchSize(amqueueConfig.getPrefetchSize())
                .maximumActiveSessionPerConnection(amqueueConfig.getMaximumActiveSessionPerConnection())
                .connectionCheckInterval(amqueueConfig.getConnectionCheckInterval())
                .build();
        
        try {
            
            // The pool is initialized before the config is returned, so a returned MQueueConfig
            // bean means the connection pool was set up without error.
            ActiveMQServerConnectionPool.getInstance().initial(config);

            log.info("===== Successfully Initialized Artemeis Connection =====");
            
            return config;

        } catch (Exception e) {
            // Wrapping the checked failure lets the bean method stay unchecked while still
            // aborting context startup.
            throw new RuntimeException(e.getMessage(), e);
        }

    }
    
    @Bean
    public SubscriberConsumerPool subscribe() {
        
        SubscriberConsumerPool pool = null;
        
        try {
            
            // The producer and the consumer below use the same credentials and topic but different
            // client ids, so each holds its own client identity on the broker.
            TopicSingleProduer.getInstance().initial(QueueSession.builder()
                    .session(ActiveMQueueSession.builder()
                            .username(amqueueConfig.getUser())
                            .password(amqueueConfig.getPassword())
                            .clientId("Black-Schedule-Subscribe-Producer-01")
                            .build())
                    .publishScribter(PublishScribter.builder()
                            .topic("BlackSchedule")
                            .build())
                    .build());
            
            
            pool = new SubscriberConsumerPool();
            
            // The subscriber name gets a random UUID with its hyphens removed, for example
            // "BlackSchedule-" followed by 32 hex characters, so each startup uses a new
            // subscriber name.
            pool.initial(QueueSession.builder()
                    .session(ActiveMQueueSession.builder()
                            .username(amqueueConfig.getUser())
                            .password(amqueueConfig.getPassword())
                            .clientId("Black-Schedule-Subscriber-Consumer-01")
                            .build())
                    .publishScribter(PublishScribter.builder()
                            .topic("BlackSchedule")
                            .scribterName("BlackSchedule-" + UUID.randomUUID().toString().replace("-", ""))
                            .build())
                    .handler(emailMarketingScheduleHandler)
                    .build(), 1);
            
            log.info("===== Successfully Initialized Subscribter =====");
            
            return pool;
            
            
        } catch ( Exception e) {
            
            // The error is logged here before rethrowing so the cause appears in the service log
            // even if the context failure report is truncated.
            log.error(e.getMessage(), e);
            throw  new RuntimeException(e);
        }
        
    }
}
