/*
 * Boots the Spring Boot scheduling service, with discovery registration, Feign clients, servlet
 * component scanning and configuration-properties binding turned on by the class annotations.
 * Startup runs through an explicit SpringApplication instance, so the banner can be switched off
 * before run.
 */
package com.melvavik.schedule;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Component scanning covers every package under com.melvavik, while Feign clients are picked up only
 * from the three listed packages.
 */
@SpringBootApplication
@ComponentScan(value = {"com.melvavik"})
@EnableAutoConfiguration
@EnableConfigurationProperties
@ServletComponentScan
@EnableDiscoveryClient
@EnableFeignClients(basePackages = {"com.melvavik.feign", "com.melvavik.mailbox", "com.melvavik.schedule"})
@Configuration
@Slf4j
public class BlackScheduleApplication {


    public static void main(String[] args) {
        try {
            SpringApplication application = new SpringApplication(BlackScheduleApplication.class);

            // The banner mode must be set before run, because run starts the context right away.
            application.setBannerMode(Banner.Mode.OFF);
            application.run(args);
        } catch (Exception ex) {
            // Logging here records startup failures before rethrowing. This compiles without a
            // throws clause because the try block can only throw unchecked exceptions, so the JVM
            // still sees the original exception.
            log.error(ex.getMessage(), ex);
            throw ex;
        }
    }

}
