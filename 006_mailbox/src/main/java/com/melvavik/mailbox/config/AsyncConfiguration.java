/*
 * Builds one Spring ThreadPoolTaskExecutor and initializes it before it is returned. The pool
 * keeps the library defaults: one core thread and an unbounded queue, so queued receiver jobs run
 * one after another.
 */
package com.melvavik.mailbox.config;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Registers the executor that the background receiver jobs name in @Async("receiverExecutor").
 */
@Configuration
public class AsyncConfiguration {

    @Bean(name = "receiverExecutor")
    public Executor receiverExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // The prefix lets these job threads be picked out in logs and thread dumps.
        executor.setThreadNamePrefix("receiver-");
        executor.initialize();
        return executor;
    }
}
