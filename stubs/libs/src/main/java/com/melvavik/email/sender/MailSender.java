// Stand-in for the maker's mail library: sends a mail through the configured server with Jakarta Mail.
package com.melvavik.email.sender;

import com.melvavik.email.bean.MailInfo;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

public final class MailSender {

    private static final String DEFAULT_PROTOCOL = "smtp";

    /** milliseconds to connect and to wait for the server, so a wrong host fails instead of hanging */
    private static final String TIMEOUT = "30000";

    private MailSender() {
    }

    private static class LazyHolder {
        private static final MailSender INSTANCE = new MailSender();
    }

    public static MailSender getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Sends the mail to all its recipients in one transaction. A wrong host, port or credential
     * throws.
     */
    public void send(MailConfiguration config, MailInfo mailInfo)
            throws MessagingException, UnsupportedEncodingException {
        String protocol = config.getProtocol() == null ? DEFAULT_PROTOCOL : config.getProtocol();
        Properties props = new Properties();
        props.put("mail." + protocol + ".host", config.getHost());
        props.put("mail." + protocol + ".port", String.valueOf(config.getPort()));
        props.put("mail." + protocol + ".auth", String.valueOf(config.isAuth()));
        props.put("mail." + protocol + ".starttls.enable", String.valueOf(config.isStartTls()));
        props.put("mail." + protocol + ".connectiontimeout", TIMEOUT);
        props.put("mail." + protocol + ".timeout", TIMEOUT);
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(config.getSender(), config.getSenderName(),
                StandardCharsets.UTF_8.name()));
        for (String recipient : mailInfo.getRecipientors()) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
        }
        message.setSubject(mailInfo.getSubject(), StandardCharsets.UTF_8.name());
        message.setContent(mailInfo.getContent(), "text/html; charset=UTF-8");
        message.setSentDate(new Date());
        message.saveChanges();

        try (Transport transport = session.getTransport(protocol)) {
            if (config.isAuth()) {
                transport.connect(config.getHost(), config.getPort(), config.getUsername(), config.getPassword());
            } else {
                transport.connect(config.getHost(), config.getPort(), null, null);
            }
            transport.sendMessage(message, message.getAllRecipients());
        }
    }
}
