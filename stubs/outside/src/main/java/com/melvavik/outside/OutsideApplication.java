// Stand-in for the outside services and servers the project calls: starts the sender-report and epp
// endpoints, the Artemis broker, the SMTP sink and the SFTP server in one process.
package com.melvavik.outside;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jms.JmsAutoConfiguration;
import org.springframework.boot.autoconfigure.jms.artemis.ArtemisAutoConfiguration;
import org.springframework.boot.autoconfigure.mail.MailSenderAutoConfiguration;

/**
 * Scans only com.melvavik.outside. Boot's own Artemis, JMS and mail set-up is left out: the broker
 * and the SMTP sink here are started by this app's own beans.
 */
@SpringBootApplication(scanBasePackages = "com.melvavik.outside",
        exclude = {ArtemisAutoConfiguration.class, JmsAutoConfiguration.class, MailSenderAutoConfiguration.class})
public class OutsideApplication {

    public static void main(String[] args) {
        SpringApplication.run(OutsideApplication.class, args);
    }
}
