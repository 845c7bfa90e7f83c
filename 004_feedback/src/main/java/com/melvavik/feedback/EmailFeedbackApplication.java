/*
 * Starts the Spring Boot service that hosts the feedback controllers, filter and listener. It
 * scans components under com.melvavik and servlet annotations such as the web listener.
 */
package com.melvavik.feedback;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ServletComponentScan
@EnableAutoConfiguration
@ComponentScan(basePackages = { "com.melvavik" })
@SpringBootApplication
@Slf4j 
public class EmailFeedbackApplication {
	public static void main(String[] args) {
		try {
			SpringApplication application = new SpringApplication(EmailFeedbackApplication.class);
			application.setBannerMode(Banner.Mode.OFF);
			application.run(args);
		} catch (Exception ex) {
			// Startup failures are logged with their stack trace and then rethrown, so the process
			// still ends with the original exception.
			log.error(ex.getMessage(), ex);
			throw ex;
		}
	}
}
