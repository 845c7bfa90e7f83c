/*
 * Starts the Spring Boot application with the startup banner turned off. Servlet components such
 * as listeners are registered through ServletComponentScan.
 */
package com.melvavik.oauth;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Scanning all of com.melvavik also registers beans from sibling packages, such as the managers and
 * logical beans injected here.
 */
@Configuration
@ServletComponentScan
@EnableAutoConfiguration
@ComponentScan(basePackages = {"com.melvavik"})
@SpringBootApplication
@Slf4j
public class MelvavikOAuthApplication {

    public static void main(String[] args) throws Exception {
        try {
            SpringApplication application = new SpringApplication(new Class[]{MelvavikOAuthApplication.class});
            application.setBannerMode(Banner.Mode.OFF);
            application.run(args);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw ex;
        }
    }
}
