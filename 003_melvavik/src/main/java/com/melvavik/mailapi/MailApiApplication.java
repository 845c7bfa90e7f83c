/*
 * Starts the mail API as a Spring Boot application. It scans components under the melvavik and
 * common base packages, registers Feign clients from the feign and mailbox DAO packages, and turns
 * on discovery-client registration, async execution and servlet component scanning.
 */
package com.melvavik.mailapi;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Slf4j
@Configuration
@ServletComponentScan
@EnableAutoConfiguration
@ComponentScan(basePackages = { "com.melvavik", "com.common" })
@SpringBootApplication
@EnableDiscoveryClient
@EnableAsync
@EnableFeignClients(basePackages = { "com.melvavik.feign", "com.melvavik.mailbox.dao" })
public class MailApiApplication {

	public static void main(String[] args) throws Exception {
		try {
			SpringApplication application = new SpringApplication(MailApiApplication.class);
			// Only the startup banner is switched off; every other setting comes from the
			// annotations and auto-configuration.
			application.setBannerMode(Banner.Mode.OFF);
			application.run(args);
		} catch (Exception ex) {
			// A startup failure is logged with its stack trace and then rethrown, so it is
			// recorded and still leaves main as an exception.
			log.error(ex.getMessage(), ex);
			throw ex;
		}
	}

}
