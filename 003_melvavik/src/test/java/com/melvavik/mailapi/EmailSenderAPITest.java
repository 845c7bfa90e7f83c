/*
 * Starts the whole application on a random port, posts JSON bodies to the vender/v1/mail and
 * vender/v1/mailReceiverKey endpoints, then checks the stored rows with SQL through the writer
 * JdbcTemplate. OauthFeign is replaced by a Mockito bean that by default accepts any key as this
 * test's user and protocol group; two tests override that answer. JUnit builds a new instance per
 * test, so userId, groupId and senderKey are fresh random values and rows from other runs never
 * match the queries. Bodies come from mail and recipients, post sends them, and assertRefused
 * checks a refusal's status and message.
 */
package com.melvavik.mailapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.mailbox.bean.api.request.oauth.user.UserAuthInfo;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingTypeEnum;
import com.melvavik.mailbox.config.UserOauthType;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.common.object.exception.AgitgCode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * The two send jobs of the mail API against the database and the sender-report/epp stand-ins; the
 * oauth service that checks the sender key is mocked.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EmailSenderAPITest {

	/**
	 * Resolves the relative paths built in post against the random port.
	 */
	@Autowired
	private TestRestTemplate rest;

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbc;

	@Autowired
	private UserEmailManager userEmailManager;

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	/**
	 * Mockito resets this bean after each test, which is why keyOfTheUser stubs it again before
	 * every test.
	 */
	@MockitoBean
	private OauthFeign oauthFeign;

	/**
	 * campaign and the user_email_marketing counts filter by this id, keeping each test's rows
	 * apart.
	 */
	private final String userId = uid();
	private final String groupId = uid();
	private final String senderKey = "key-" + uid();

	@BeforeEach
	void keyOfTheUser() {
		// Any key resolves to this user and group; the first test then expects groupId in
		// email_marketing_group.
		when(oauthFeign.validate(any())).thenReturn(ResponseEntity.ok(ResponseMessage.builder()
				.data(UserAuthInfo.builder().userId(userId).protocolGroupId(groupId).build()).build()));
	}

	@Test
	void mailStoresTheCampaignAndSendsNowOrOnSchedule() {
		// A null schedule asks for an immediate send to three recipients.
		ResponseMessage now = post("vender/v1/mail", mail("now", null, recipients(3)));
		assertThat(now.getStatus()).isZero();
		// The key from the body and the address from the X-Forwarded-For header set in post are
		// what must reach oauth.
		verify(oauthFeign).validate(argThat(o -> senderKey.equals(o.getKey()) && "10.1.2.3".equals(o.getAddress())));
		String id = campaign("now");
		// A campaign created through this endpoint is stored as API (2), not NORMAL (1).
		assertThat(jdbc.queryForObject("select type from email_marketing where id = ?", Integer.class, id))
				.isEqualTo(EmailMarketingTypeEnum.API.getType());
		assertThat(jdbc.queryForObject("select protocol_group_id from email_marketing_group where email_marketing_id = ?",
				String.class, id)).isEqualTo(groupId);
		assertThat(jdbc.queryForObject("select count(*) from marketing_receiver where email_marketing_id = ?",
				Integer.class, id)).isEqualTo(3);
		// Scores are read as doubles; an immediate send to 3 receivers records RECEIVERS 3 and
		// TRANSACTION 3.
		assertThat(dashboard(id)).containsEntry("RECEIVERS", 3.0).containsEntry("TRANSACTION", 3.0);

		// future() puts the schedule two days ahead, so the send is queued.
		ResponseMessage later = post("vender/v1/mail", mail("later", future(), recipients(3)));
		assertThat(later.getStatus()).isZero();
		String laterId = campaign("later");
		assertThat(jdbc.queryForObject("select count(*) from marketing_receiver where email_marketing_id = ?",
				Integer.class, laterId)).isEqualTo(3);
		// the scheduled send goes to the queue: no send yet, so no TRANSACTION count
		assertThat(dashboard(laterId)).containsOnlyKeys("RECEIVERS");
	}

	@Test
	void mailReceiverKeySendsToTheContactGroupOfTheKey() throws Exception {
		// The receiver key is saved as an EmailGroup oauth key, valid 365 days with status 1, tied
		// to a new contact group.
		String receiverKey = "rk-" + uid();
		String contactGroup = userEmailManager.saveEmailGroup(userId, "contacts", EmailOauthBuilder.builder()
				.key(receiverKey).days(365).status(1).type(UserOauthType.EmailGroup.getKey()).build());
		List<String> emails = new ArrayList<>();
		// Subscribes each of the three addresses into that group, so the key resolves to exactly
		// these receivers.
		for (Map<String, Object> r : recipients(3)) {
			emails.add((String) r.get("email"));
			emailMarketingManager.addEmailSubscribe(userId, EmailReceiver.builder().email((String) r.get("email"))
					.name((String) r.get("name")).gender(1).build(), contactGroup);
		}
		// No recipients in the body; the endpoint must take them from the group behind
		// receiverKey.
		Map<String, Object> body = mail("group", null, null);
		body.put("receiverKey", receiverKey);

		assertThat(post("vender/v1/mailReceiverKey", body).getStatus()).isZero();
		String id = campaign("group");
		// Maps each marketing_receiver row back to its address through table email; the list must
		// equal the subscribed addresses.
		assertThat(jdbc.queryForList("select (select email from email where id = A.email_id) from marketing_receiver A"
				+ " where A.email_marketing_id = ?", String.class, id)).containsExactlyInAnyOrderElementsOf(emails);
		assertThat(dashboard(id)).containsEntry("RECEIVERS", 3.0).containsEntry("TRANSACTION", 3.0);
	}

	@Test
	@SuppressWarnings("unchecked")
	void checksRefuseBadRequestsBeforeTheKeyIsAsked() {
		int illegal = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();
		// Each call breaks one rule: a blank subject, a 101-character subject, zero recipients,
		// 201 recipients, a malformed address, then a past schedule.
		assertRefused("vender/v1/mail", mail(" ", null, recipients(1)), illegal, "Subject is empty.");
		assertRefused("vender/v1/mail", mail("x".repeat(101), null, recipients(1)), illegal, "Subject is over 100 words.");
		assertRefused("vender/v1/mail", mail("s", null, recipients(0)), illegal, "Receiver is empty.");
		assertRefused("vender/v1/mail", mail("s", null, recipients(201)), illegal, "Maximum of receiver is over 200.");
		Map<String, Object> badEmail = mail("s", null, recipients(1));
		((List<Map<String, Object>>) badEmail.get("recipients")).get(0).put("email", "not-an-email");
		assertRefused("vender/v1/mail", badEmail, illegal, "Email[not-an-email]'s format is illegal.");
		// A past schedule gives the scheduling-failure code; the message is not compared.
		assertRefused("vender/v1/mail", mail("s", "2020-01-01 00:00:00.000", recipients(1)),
				AgitgCode.EMAIL_MARKTING_SCHEDULING_FAIL.getStatus().getCode(), null);

		// The same past-schedule check on the key endpoint, with recipients null.
		Map<String, Object> byKey = mail("s", "2020-01-01 00:00:00.000", null);
		byKey.put("receiverKey", "rk");
		assertRefused("vender/v1/mailReceiverKey", byKey, AgitgCode.EMAIL_MARKTING_SCHEDULING_FAIL.getStatus().getCode(), null);
		// With the schedule cleared, an empty receiverKey counts as having no receivers.
		byKey.put("schedule", null);
		byKey.put("receiverKey", "");
		assertRefused("vender/v1/mailReceiverKey", byKey, illegal, "Receiver is empty.");

		// No refused request reached oauth or stored a campaign, so every check above runs before
		// the key is validated.
		verify(oauthFeign, never()).validate(any());
		assertThat(jdbc.queryForObject("select count(*) from user_email_marketing where user_id = ?", Integer.class, userId))
				.isZero();
	}

	@Test
	void aRefusedKeyGivesTheOauthAnswerAndStoresNothing() {
		// Oauth answers with a failure status and message; the test expects both passed back
		// unchanged.
		when(oauthFeign.validate(any())).thenReturn(ResponseEntity.ok(ResponseMessage.builder()
				.status(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus().getCode()).message("Address is illegal").build()));
		assertRefused("vender/v1/mail", mail("s", null, recipients(1)), AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus().getCode(),
				"Address is illegal");

		// accepted, but no user behind the key
		when(oauthFeign.validate(any())).thenReturn(ResponseEntity.ok(ResponseMessage.builder().build()));
		// An answer with neither status nor data also yields OAUTH_PRIVIAGE_FAIL; its message is
		// not checked.
		assertRefused("vender/v1/mail", mail("s", null, recipients(1)), AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus().getCode(),
				null);
		assertThat(jdbc.queryForObject("select count(*) from user_email_marketing where user_id = ?", Integer.class, userId))
				.isZero();
	}

	/**
	 * A null message skips the message comparison and checks only the status.
	 */
	private void assertRefused(String path, Map<String, Object> body, int status, String message) {
		ResponseMessage answer = post(path, body);
		assertThat(answer.getStatus()).isEqualTo(status);
		if (message != null) {
			assertThat(answer.getMessage()).isEqualTo(message);
		}
	}

	private ResponseMessage post(String path, Map<String, Object> body) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("X-Forwarded-For", "10.1.2.3");
		return rest.postForObject("/" + path, new HttpEntity<>(body, headers), ResponseMessage.class);
	}

	/**
	 * Returns a mutable HashMap so tests can add receiverKey or replace fields; schedule and
	 * recipients may be null and are still sent as keys.
	 */
	private Map<String, Object> mail(String subject, String schedule, List<Map<String, Object>> recipients) {
		Map<String, Object> body = new HashMap<>();
		body.put("senderKey", senderKey);
		body.put("subject", subject);
		body.put("content", "<p>Hello {{ name }}</p>");
		body.put("schedule", schedule);
		body.put("recipients", recipients);
		return body;
	}

	/**
	 * Each address is 16 random hex characters at example.com; birth cycles days 1 to 9 (i = 9
	 * gives 1990-01-01) and gender alternates 1, 2.
	 */
	private static List<Map<String, Object>> recipients(int n) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Map<String, Object> r = new HashMap<>();
			r.put("email", uid().substring(0, 16) + "@example.com");
			r.put("name", "Receiver " + i);
			r.put("birth", "1990-01-0" + (i % 9 + 1));
			r.put("gender", i % 2 + 1);
			list.add(r);
		}
		return list;
	}

	/**
	 * queryForObject throws unless exactly one row matches, so each test must use distinct
	 * subjects for its campaigns.
	 */
	private String campaign(String subject) {
		return jdbc.queryForObject("select M.id from user_email_marketing U join email_marketing M"
				+ " on M.id = U.email_marketing_id where U.user_id = ? and M.subject = ?", String.class, userId, subject);
	}

	/**
	 * A param with no row is simply absent from the map, which is what containsOnlyKeys relies on.
	 */
	private Map<String, Double> dashboard(String emailMarketingId) {
		Map<String, Double> scores = new HashMap<>();
		jdbc.query("select param, score from email_marketing_dashboard where email_marketing_id = ?",
				rs -> { scores.put(rs.getString(1), rs.getDouble(2)); }, emailMarketingId);
		return scores;
	}

	private static String future() {
		// Two days from now, in the same pattern as the literal past schedules, such as 2020-01-01
		// 00:00:00.000.
		return LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
	}

	private static String uid() {
		// 32 hex characters, with the dashes of the UUID removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
