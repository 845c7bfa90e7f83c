/*
 * Takes an API request to send a marketing email, validates it, and then either sends it now or
 * queues it for a scheduled time. check rejects a blank key, a blank subject or one over 100
 * characters, blank content or content over 5120 characters, a recipient list outside 1 to 200, a
 * past schedule, and any malformed address. logical resolves the caller through the OAuth
 * validation call and creates an API-typed marketing record tied to the user's protocol group. It
 * then stores each recipient and records the receiver count on the dashboard. With a schedule it
 * sends a cron message to the EPP queue; otherwise it charges the user's email asset and records a
 * transaction score.
 */
package com.melvavik.mailapi.logical;

import com.melvavik.feign.mailbox.EppFeign;
import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailapi.config.QueueName;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailReceiver;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailSenderAPI;
import com.melvavik.mailbox.bean.api.request.oauth.user.UserAuthInfo;
import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.config.EmailMarketingTypeEnum;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingDashboardManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.oauth.bean.request.email.EmailOauthOpen;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;
import com.common.object.util.TimeUtils;
import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component("emailSendAPILogical")
public class EmailSendAPILogical extends AbstractLogical<EmailSenderAPI> {

	@Autowired
	private OauthFeign oauthFeign;

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private SenderReportFeign senderReportFeign;

	@Autowired
	private EmailMarketingDashboardManager emailMarketingDashboardManager;

	@Autowired
	private EppFeign eppFeign;

	@Override
	protected void initial(EmailSenderAPI request) throws DocException, Exception {
	}

	@Override
	protected void check(EmailSenderAPI request) throws DocException, Exception {
		// The key is what findUserInfo sends for OAuth validation, so a blank key is refused
		// before any remote call.
		if (StringUtils.isBlank(request.getSenderKey())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key is illegal.");
		}

		if (StringUtils.isBlank(request.getSubject())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is empty.");
		} else if (request.getSubject().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is over 100 words.");
		}

		if (StringUtils.isBlank(request.getContent())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is empty.");
		} else if (request.getContent().length() > 5120) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is over 5120 words.");
		}

		// The recipient list must hold 1 to 200 entries, so 200 passes and 201 is refused.
		if (request.getRecipients().isEmpty()) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Receiver is empty.");
		} else if (request.getRecipients().size() > 200) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Maximum of receiver is over 200.");
		}

		if (StringUtils.isNotBlank(request.getSchedule())) {
			// The schedule string must match the pattern yyyy-MM-dd HH:mm:ss.SSS, milliseconds
			// included, and is treated as UTC wall-clock time.
			LocalDateTime _localDateTime_black_shedule = TimeUtils.getInstance().toLocalDateTime(request.getSchedule(),
					"yyyy-MM-dd HH:mm:ss.SSS");

			LocalDateTime _localDateTime_black_now_utc = LocalDateTime.now();
			// The current time is moved to UTC through TimeUtils unless this zone check finds the
			// default zone equal to ZoneId.of("UTC"), so both sides are compared as UTC.
			if (ZoneId.systemDefault() != ZoneId.of("UTC")) {
				_localDateTime_black_now_utc = TimeUtils.getInstance().convertUTC(_localDateTime_black_now_utc);
			}

			// isBefore is strict, so a schedule equal to the current instant is accepted and only
			// one in the past fails.
			if (_localDateTime_black_shedule.isBefore(_localDateTime_black_now_utc)) {
				throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING_FAIL.getStatus());
			} else {
				_localDateTime_black_shedule = null;
			}
		}

		// Addresses are checked in list order, and the first invalid one stops the request with
		// that address in the message.
		for (EmailReceiver recipient : request.getRecipients()) {
			EmailValidator validator = EmailValidator.getInstance(true); // 允許本地位址
			if (!validator.isValid(recipient.getEmail())) {
				throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
						"Email[" + recipient.getEmail() + "]'s format is illegal.");
			}
		}

	}

	/**
	 * Returns null; the outcome is the stored marketing record, receivers and dashboard rows, plus
	 * either the queued schedule or the asset charge.
	 */
	@Override
	protected Object logical(EmailSenderAPI request) throws DocException, Exception {

		// find user info
		UserAuthInfo info = findUserInfo(request);
		// build email marketing
		String emailMarketingId = emailMarketingManager.createEmailMarketing(
				EmailSender.builder().userId(info.getUserId()).subject(request.getSubject()).content(request.getContent())
						.type(EmailMarketingTypeEnum.API.getType()) // to identify how was the request commit
						.build());

		// save email marketing for group id
		emailMarketingManager.saveEmailMarketingGroup(emailMarketingId, info.getProtocolGroupId());

		// save receivers
		List<EmailReceiver> recipients = request.getRecipients();
		// Only saves that return a non-blank id are counted, so the dashboard and the asset charge
		// use stored rows, not list size; if 3 of 5 saves return a blank id, the count is 2.
		int num_receivers = 0;
		String receiverId = null;
		for (int i = 0; i < recipients.size(); i++) {
			com.melvavik.mailbox.bean.receiver.EmailReceiver emailReceiver = com.melvavik.mailbox.bean.receiver.EmailReceiver
					.builder().email(recipients.get(i).getEmail()).name(recipients.get(i).getName())
					.birth(recipients.get(i).getBirth()).gender(recipients.get(i).getGender()).build();

			// Every receiver starts with INIT status under this marketing id.
			receiverId = emailMarketingManager.saveMarketingReceiver(info.getUserId(), emailMarketingId,
					EmailMarketingReceiverStatus.INIT, emailReceiver);
			if (!StringUtils.isBlank(receiverId)) {
				num_receivers++;
			}
		}

		// save dash board
		emailMarketingDashboardManager.buildUserEmailDashboard(
				EmailMarketingDashboard.builder().emailMarketingId(emailMarketingId)
						.param(EmailMarketingDashboardEnum.RECEIVERS.getParam()).score(num_receivers).build());

		// edit user asset and send email
		if (StringUtils.isNotBlank(request.getSchedule())) {
			// The scheduled path makes no asset call here; the receiver count travels inside the
			// queued message.
			this.scheduleSender(info.getUserId(), request.getSchedule(), emailMarketingId, num_receivers);
		} else {
			this.sendEmail(info.getUserId(), emailMarketingId, num_receivers);
		}

		return null;
	}

	/**
	 * Turns the schedule into a one-shot cron whose fields run seconds, minutes, hours, day,
	 * month, ?, year. For example, 08:30:15 on day 05 of month 03 gives "15 30 08 05 03 ?"
	 * followed by the four-digit year. It then posts a JSON ScheduleRegisterRequest carrying the
	 * cron, the receiver count and the raw schedule string to the email schedule queue.
	 */
	private void scheduleSender(String userId, final String scheudle, String emailMarketingId, int num_receivers) {

		// schedule at second:
		LocalDateTime _localDateTime_black_shedule = TimeUtils.getInstance().toLocalDateTime(scheudle,
				"yyyy-MM-dd HH:mm:ss.SSS");
		String cron = TimeUtils.getInstance().toString(_localDateTime_black_shedule, "ss mm HH dd MM ? yyyy");

		// send schedule message to EPP queue
		eppFeign.sendMessage(
				MessageSender.builder().queueInfo(QueueInfo.builder().userId(userId).queueName(QueueName.EmailSchedulde.getName()).build())
				.message(SystemEnv.GSON.toJson(ScheduleRegisterRequest.builder().userId(userId).emailMarketingId(emailMarketingId).type(1)
						.cron(cron).number(num_receivers).source(scheudle).build()))
				.build());

		// clear
		cron = null;

	}

	/**
	 * Asks the sender-report service to book an EMAIL_OUTCOME asset of type START_MAIL for the
	 * receiver count. Only an HTTP 200 response whose body status is 0 leads to the TRANSACTION
	 * dashboard score; any other response raises the remote status and message.
	 */
	private void sendEmail(String userId, String emailMarketingId, int num_receivers) throws Exception {

		ResponseEntity<ResponseMessage> resp = null;
		resp = senderReportFeign.assetManagement(UserEmailAsset.builder().userId(userId)
				.field(UserAssetsEnum.EMAIL_OUTCOME.toString()).type("START_MAIL")
				.emailMarketingId(emailMarketingId).number(num_receivers).build());

		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {
			// save dash board
			emailMarketingDashboardManager.buildUserEmailDashboard(
					EmailMarketingDashboard.builder().emailMarketingId(emailMarketingId)
							.param(EmailMarketingDashboardEnum.TRANSACTION.getParam()).score(num_receivers).build());
		} else {
			throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());
		}
	}

	private UserAuthInfo findUserInfo(EmailSenderAPI request) throws DocException {
		// The key is validated together with the caller's address and user agent from the request.
		ResponseEntity<ResponseMessage> resp = oauthFeign.validate(EmailOauthOpen.builder().key(request.getSenderKey())
				.address(request.getAddress()).userAgent(request.getUserAgent()).build());

		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {
			// The response data is serialized back to JSON and parsed as UserAuthInfo, which maps
			// whatever structure getData returns onto that class.
			UserAuthInfo info = new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), UserAuthInfo.class);
			ActionLog.getInstance().debug("" + info);
			// A successful response with no data is treated as an OAuth privilege failure.
			if (null == info) {
				throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
			}
			return info;
		}

		// A non-200 response or a non-zero body status passes the remote status and message
		// through unchanged.
		throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());
	}

}
