/*
 * Sends a single test message over SMTP using the host, port, credentials and TLS flags from a
 * mail configuration request. The message goes to the login username, so a successful call shows
 * the settings can deliver mail. The class is a lazily created singleton without state.
 */
package com.melvavik.mailbox.utils;

import com.melvavik.email.bean.MailInfo;
import com.melvavik.email.sender.MailConfiguration;
import com.melvavik.email.sender.MailSender;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigRegister;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class EmailTryTest {

	private EmailTryTest() {
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first loads this holder class.
     */
    private static class LazyHolder {
        public static final EmailTryTest INSTANCE = new EmailTryTest();
    }

    public static EmailTryTest getInstance() {
        return LazyHolder.INSTANCE;
    }

	public void tryEmail(final UserEmailConfigRegister request) throws Exception {
		
		List<String> recipitents = new ArrayList<>();
		// The login username is used as the recipient, so it must be a full email address.
		recipitents.add(request.getUsername());
		
		MailInfo mailInfo = MailInfo.builder()
				.subject("Testing")
				.content("This is a testing to send a mail to you your MailBox")
				.recipientors(recipitents)
				.build();
		
		MailConfiguration config = MailConfiguration.builder()
				.host(request.getHost())
				.port(request.getPort())
				.protocol("smtp")
				.isAuth(BooleanUtils.toBoolean(request.getIsAuth()))
				.username(request.getUsername())
				.password(request.getPassword())
				.sender(analyze(request.getUsername()))
				.senderName("Mailbox Testing Email")
				.isStartTls(BooleanUtils.toBoolean(request.getIsStartTls()))
				.build();
		
		MailSender.getInstance().send(config, mailInfo);
		
	}

	
	private String analyze(String email) throws Exception {
		String[] _email = email.split("@");
		if (_email.length != 2) {
			throw new Exception("It is not email");
 		} 
		if (_email[1].contains("yahoo.com")) {
			return email;
		} else {
			return "test@sender.example";
		}
	}

}
