package com.melvavik.mailbox.cache;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, but it declares no fields or methods.
 */
@Component
@Slf4j
public class QueueMonitorIgniteInfo {
}
