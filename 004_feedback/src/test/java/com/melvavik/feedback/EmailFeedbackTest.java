/*
 * Runs the feedback application on a random port and calls it with java.net.http.HttpClient under
 * the /feedback-report context path, so requests pass through the full web stack. Before each test
 * a NORMAL campaign and one receiver are stored through the mailbox managers. Each test then
 * drives the open pixel, tracked click or revoke endpoints and reads the rows and
 * email_marketing_dashboard scores with SQL. ErrorInstance is a spy that is never reset, so calls
 * made while the context started remain visible to the verify in the first test. userId is random
 * per test instance, so queries see only that test's rows.
 */
package com.melvavik.feedback;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.config.EmailMarketingTypeEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingLinkManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.ErrorInstance;
import com.melvavik.mailbox.dao.manager.UserManager;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockReset;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

/**
 * The feedback jobs on a real port, so that the open filter and the start listener run, with
 * receivers and links stored as the mailbox stores them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EmailFeedbackTest {

	/**
	 * Parsed as browser Chrome 120.0 on Windows with device Other, as the first open assertion
	 * expects.
	 */
	private static final String CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko)"
			+ " Chrome/120.0.0.0 Safari/537.36";
	/**
	 * An Edge user agent that also carries a Chrome token, used for the open that must not raise
	 * the OPEN score.
	 */
	private static final String EDGE = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko)"
			+ " Chrome/70.0.3538.102 Safari/537.36 Edge/18.19582";

	@LocalServerPort
	private int port;

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbc;

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private EmailMarketingLinkManager emailMarketingLinkManager;

	@Autowired
	private UserManager userManager;

	/**
	 * Wraps the real bean so it keeps working; reset NONE keeps the invocations recorded during
	 * start-up.
	 */
	@MockitoSpyBean(reset = MockReset.NONE)
	private ErrorInstance errorInstance;

	/**
	 * A default HttpClient does not follow redirects, so the click tests can read the 302 status
	 * and Location header.
	 */
	private final HttpClient http = HttpClient.newHttpClient();
	private final String userId = UUID.randomUUID().toString().replace("-", "");
	private String campaignId;
	private String receiverId;

	@BeforeEach
	void campaignWithAReceiver() throws Exception {
		// A fresh campaign per test; campaignId scopes every row and score query below.
		campaignId = emailMarketingManager.createEmailMarketing(EmailSender.builder().userId(userId).subject("s")
				.content("c").type(EmailMarketingTypeEnum.NORMAL.getType()).build());
		// The name and gender 2 fill the placeholders rendered in the click test.
		receiverId = receiver("Ann Lee", 2);
	}

	@Test
	void theStartListenerLoadsTheErrorTable() throws Exception {
		// Only passes because the spy is not reset, since initial runs at start-up, before any
		// test method.
		verify(errorInstance, atLeastOnce()).initial();
	}

	@Test
	void openPixelRecordsTheOpenCountsTheFirstAndServesTheImage() throws Exception {
		// X-FORWARDED-FOR supplies the client_ip stored for the open.
		HttpResponse<byte[]> pixel = http.send(HttpRequest.newBuilder(uri("email/open/melvavik.png?id=" + receiverId))
				.header("User-Agent", CHROME).header("X-FORWARDED-FOR", "10.4.5.6").build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertThat(pixel.statusCode()).isEqualTo(200);
		assertThat(pixel.headers().firstValue("Content-Type")).hasValue("image/png");
		// A PNG file's signature holds the ASCII letters PNG at offsets 1 to 3, so this checks
		// that real image bytes were served.
		assertThat(new String(pixel.body(), 1, 3)).isEqualTo("PNG");
		assertThat(jdbc.queryForMap("select client_ip, device, os, browser, browser_ver, email_marketing_id"
				+ " from marketing_receiver_open where marketing_receiver_id = ?", receiverId)).containsAllEntriesOf(Map.of(
						"client_ip", "10.4.5.6", "device", "Other", "os", "Windows", "browser", "Chrome",
						"browser_ver", "120.0", "email_marketing_id", campaignId));
		// The first open of the receiver raises OPEN to 1.
		assertThat(score("OPEN")).isEqualTo(1.0);

		get("email/open/melvavik.png?id=" + receiverId, CHROME);
		// an Edge open from Windows is stored but never counted
		String edgeReceiver = receiver("Bo", 1);
		get("email/open/melvavik.png?id=" + edgeReceiver, EDGE);
		// Three rows, two opens of receiverId and one Edge open, yet OPEN stays 1.
		assertThat(jdbc.queryForObject("select count(*) from marketing_receiver_open where email_marketing_id = ?",
				Integer.class, campaignId)).isEqualTo(3);
		assertThat(score("OPEN")).isEqualTo(1.0);

		// a blank id records nothing, the image is still served
		assertThat(get("email/open/melvavik.png?id=", CHROME).statusCode()).isEqualTo(200);
	}

	@Test
	void trackedClickRecordsCountsOncePerLinkAndRedirectsToTheRenderedLink() throws Exception {
		// Returns link ids, which form the last path segment of a click URL; the second link
		// carries name and gender placeholders.
		String plain = link("https://example.com/landing");
		String named = link("https://example.com/hi?n={{ name }}&g={{ gender }}");

		// Click path is email/click/{receiver id}/{link id}; the answer redirects to the link.
		HttpResponse<String> first = get("email/click/" + receiverId + "/" + plain, CHROME);
		assertThat(first.statusCode()).isEqualTo(302);
		assertThat(first.headers().firstValue("Location")).hasValue("https://example.com/landing");
		get("email/click/" + receiverId + "/" + named, CHROME);
		HttpResponse<String> again = get("email/click/" + receiverId + "/" + named, CHROME);
		// Placeholders are filled from the receiver and form-encoded, so "Ann Lee" becomes Ann+Lee
		// and gender 2 stays 2.
		assertThat(again.headers().firstValue("Location")).hasValue("https://example.com/hi?n=Ann+Lee&g=2");

		// Every click is stored, including the repeat on the named link.
		assertThat(jdbc.queryForList("select email_marketing_link_id from marketing_receiver_click"
				+ " where marketing_receiver_id = ?", String.class, receiverId)).containsExactlyInAnyOrder(plain, named, named);
		// CLICK is 2 for two distinct links although three clicks were made.
		assertThat(score("CLICK")).isEqualTo(2.0);
	}

	@Test
	void revokePageAndRevokeRecordTheReason() throws Exception {
		// The revoke page is HTML with a reason field and a form posting to email/revoke.
		HttpResponse<String> page = get("revoke/" + receiverId, CHROME);
		assertThat(page.statusCode()).isEqualTo(200);
		assertThat(page.headers().firstValue("Content-Type").orElse("")).startsWith("text/html");
		assertThat(page.body()).contains("id=\"reason\"", "email/revoke");

		// the receiver came from a contact group of one member
		String group = UUID.randomUUID().toString().replace("-", "");
		// Used both as the member row id and as the email_marketing_group_email id.
		String chosen = UUID.randomUUID().toString().replace("-", "");
		// A group whose updated_number is 1, for one member.
		jdbc.update("insert into user_upload_group_email(id, user_id, name, updated_number) values (?, ?, 'G', 1)", group, userId);
		// The member row points at the receiver's email_id, reused as email_info_id so the
		// unsubscribe row gets one.
		jdbc.update("insert into user_upload_group_email_info(id, user_upload_group_email_id, email_id, email_info_id)"
				+ " select ?, ?, email_id, email_id from marketing_receiver where id = ?", chosen, group, receiverId);
		// Links the campaign to the group.
		jdbc.update("insert into email_marketing_group_email(id, email_marketing_id, user_upload_group_email_id)"
				+ " values (?, ?, ?)", chosen, campaignId, group);
		// The receiver points at the member row, the link the revoke follows to reach the group.
		jdbc.update("update marketing_receiver set user_upload_group_email_id = ? where id = ?", chosen, receiverId);

		assertThat(revoke(receiverId, "too many").getStatus()).isZero();
		// a second revoke of the same receiver updates the stored reason
		assertThat(revoke(receiverId, "still too many").getStatus()).isZero();
		// status 1 marks the unsubscribe; has_info shows email_info_id was filled in.
		assertThat(jdbc.queryForMap("select user_id, status, reason, email_info_id is not null has_info"
				+ " from user_upload_receiver_status where marketing_receiver_id = ?", receiverId))
				.containsEntry("user_id", userId).containsEntry("status", 1).containsEntry("reason", "still too many")
				.containsEntry("has_info", 1);
		// the group loses its member once, and a repeated resubscribe adds it back once
		String members = "select updated_number from user_upload_group_email where id = ?";
		// Two revokes lowered the count from 1 to 0 only once.
		assertThat(jdbc.queryForObject(members, Integer.class, group)).isZero();
		// The unsubscribe row's id is what updateUserSubscribe takes.
		String unsubscribe = jdbc.queryForObject("select id from user_upload_receiver_status where marketing_receiver_id = ?",
				String.class, receiverId);
		// Resubscribing twice with status 0 must restore the count to 1, not 2.
		userManager.updateUserSubscribe(unsubscribe, 0, "");
		userManager.updateUserSubscribe(unsubscribe, 0, "");
		assertThat(jdbc.queryForObject(members, Integer.class, group)).isEqualTo(1);

		// A blank id is refused with status 2.
		ResponseMessage blank = revoke(" ", "x");
		assertThat(blank.getStatus()).isEqualTo(2);
		assertThat(blank.getMessage()).isEqualTo("Id is illegal");
	}

	/**
	 * Stores a receiver with a random 13-character address in the test's campaign and returns its
	 * marketing_receiver id.
	 */
	private String receiver(String name, int gender) throws Exception {
		return emailMarketingManager.saveMarketingReceiver(userId, campaignId, EmailMarketingReceiverStatus.INIT,
				EmailReceiver.builder().email(UUID.randomUUID().toString().substring(0, 13) + "@example.com").name(name)
						.gender(gender).build());
	}

	private String link(String url) throws Exception {
		return emailMarketingLinkManager.saveEmailLink(EmailMarketingLink.builder().userId(userId)
				.emailMarketingId(campaignId).link(url).title("t").build());
	}

	/**
	 * Posts {"id", "reason"} as JSON and parses the reply into ResponseMessage.
	 */
	private ResponseMessage revoke(String id, String reason) throws Exception {
		ObjectMapper json = new ObjectMapper();
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(uri("email/revoke"))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(json.writeValueAsString(Map.of("id", id, "reason", reason))))
				.build(), HttpResponse.BodyHandlers.ofString());
		return json.readValue(answer.body(), ResponseMessage.class);
	}

	/**
	 * Sends a GET with only a User-Agent header and reads the body as a string.
	 */
	private HttpResponse<String> get(String path, String userAgent) throws Exception {
		return http.send(HttpRequest.newBuilder(uri(path)).header("User-Agent", userAgent).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	private URI uri(String path) {
		// Every path sits under the /feedback-report context path on the random port.
		return URI.create("http://127.0.0.1:" + port + "/feedback-report/" + path);
	}

	/**
	 * queryForObject throws when no row exists, so asking for a score that was never recorded
	 * fails the test instead of returning null.
	 */
	private Double score(String param) {
		return jdbc.queryForObject("select score from email_marketing_dashboard where email_marketing_id = ? and param = ?",
				Double.class, campaignId, param);
	}
}
