/*
 * Starts the mail box service as a Spring Boot application with the startup banner turned off. Its
 * annotations widen component scanning to every package under com.melvavik, register Feign clients
 * found in com.melvavik.feign, and turn on service discovery, asynchronous methods, servlet
 * component scanning and configuration-properties binding.
 */
package com.melvavik.mailbox;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Slf4j
@Configuration
@ServletComponentScan
@EnableConfigurationProperties
@ComponentScan(basePackages = "com.melvavik")
@SpringBootApplication
@EnableDiscoveryClient
@EnableAsync
@EnableFeignClients(basePackages = "com.melvavik.feign")
public class MailBoxApplication {

    public static void main(String[] args) {
        try {
            SpringApplication application = new SpringApplication(MailBoxApplication.class);
            application.setBannerMode(Banner.Mode.OFF);
            application.run(args);
        } catch(Exception ex) {
            // A failure during startup is logged with its stack trace and then rethrown, so main
            // still ends with the original exception.
            log.error(ex.getMessage(), ex);
            throw ex;
        }
    }

}
