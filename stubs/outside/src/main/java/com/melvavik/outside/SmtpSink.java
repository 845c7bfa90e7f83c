// Stand-in for the SMTP servers that the project sends mail through: a GreenMail SMTP sink that
// accepts any login and logs each received mail's from, to and subject.
package com.melvavik.outside;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class SmtpSink {

    @Value("${outside.smtp.host}")
    private String host;

    @Value("${outside.smtp.port}")
    private int port;

    private GreenMail greenMail;

    @PostConstruct
    public void start() {
        greenMail = new GreenMail(new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        UserManager users = greenMail.getUserManager();
        MessageDeliveryHandler deliver = users.getMessageDeliveryHandler();
        users.setMessageDeliveryHandler((message, to) -> {
            String subject;
            try {
                subject = message.getMessage().getSubject();
            } catch (Exception e) {
                subject = "(unreadable: " + e.getMessage() + ")";
            }
            log.info("SMTP mail from {} to {} subject: {}", message.getReturnPath(), to.getEmail(), subject);
            // GreenMail keeps the mail in the recipient's in-memory mailbox; unlike a real SMTP
            // server, it never relays or delivers it anywhere else.
            return deliver.handle(message, to);
        });
        log.info("SMTP sink listening on {}:{}", host, port);
    }

    @PreDestroy
    public void stop() {
        if (greenMail != null) {
            greenMail.stop();
        }
    }
}
