/*
 * Sends marketing mail to the receivers stored under a receiver key. check validates the subject,
 * content, key and optional schedule. logical then authenticates the sender key through OAuth and
 * counts the key's receivers. It creates an email-marketing record linked to the user's protocol
 * group and copies every receiver page by page as an INIT receiver. Finally it records the
 * receiver count on the dashboard. If a schedule was given, a cron registration is posted to the
 * schedule queue; otherwise the user's email asset is debited and the transaction count is
 * recorded.
 */
package com.melvavik.mailapi.logical;

import com.melvavik.feign.mailbox.EppFeign;
import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailapi.config.QueueName;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailReceiverKey;
import com.melvavik.mailbox.bean.api.request.oauth.user.UserAuthInfo;
import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.config.EmailMarketingTypeEnum;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.EmailOauthDao;
import com.melvavik.mailbox.dao.manager.EmailMarketingDashboardManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.oauth.bean.request.email.EmailOauthOpen;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.util.SystemEnv;
import com.common.object.util.TimeUtils;
import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component("emailReceiverKeyAPILogical")
public class EmailReceiverKeyAPILogical extends AbstractLogical<EmailReceiverKey> {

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

	/**
	 * Supplies both the receiver count and the paged receiver lists for a receiver key.
	 */
	@Autowired
	private EmailOauthDao emailOauthDao;

	@Override
	protected void initial(EmailReceiverKey request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailReceiverKey request) throws DocException, Exception {

		if (StringUtils.isBlank(request.getSenderKey())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key is illegal.");
		}

		if (StringUtils.isBlank(request.getSubject())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is empty.");
		}
		// Length is counted in Java chars: 100 passes, 101 is rejected. The content limit below
		// works the same way, with 5120 as the last accepted length.
		if (request.getSubject().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is over 100 words.");
		}

		if (StringUtils.isBlank(request.getContent())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is empty.");
		}

		if (request.getContent().length() > 5120) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is over 5120 words.");
		}

		// An empty receiver key is rejected before any DAO lookup.
		if (request.getReceiverKey().isEmpty()) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Receiver is empty.");
		}

		// The schedule is optional. When present it must parse with the pattern yyyy-MM-dd
		// HH:mm:ss.SSS.
		if (StringUtils.isNotBlank(request.getSchedule())) {

			LocalDateTime _localDateTime_check = TimeUtils.getInstance().toLocalDateTime(request.getSchedule(),
					"yyyy-MM-dd HH:mm:ss.SSS");

			LocalDateTime _localDateTime_now = LocalDateTime.now();
			// The current time goes through TimeUtils.convertUTC before the comparison, so the
			// schedule is compared as a UTC time.
			if (ZoneId.systemDefault() != ZoneId.of("UTC")) {
				_localDateTime_now = TimeUtils.getInstance().convertUTC(_localDateTime_now);
			}

			// isBefore is strict: a schedule equal to now passes, and only an earlier one fails
			// with the scheduling-fail status.
			if (_localDateTime_check.isBefore(_localDateTime_now)) {
				throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING_FAIL.getStatus());
			}

			_localDateTime_check = null;
		}
	}

	@Override
	protected Object logical(EmailReceiverKey request) throws DocException, Exception {
		// check authinfo
		UserAuthInfo info = findUserInfo(request);

		// The count is read once and reused for paging, the dashboard receiver score and the
		// scheduled or debited number, so all three carry the same figure.
		int total_receivers = emailOauthDao.countReceiverEmailInfoByReceiverKey(request.getReceiverKey());
		// build marketing info
		String emailMarketingId = emailMarketingManager.createEmailMarketing(EmailSender.builder()
				.userId(info.getUserId()).subject(request.getSubject()).content(request.getContent())
				.type(EmailMarketingTypeEnum.API.getType()).build());
		emailMarketingManager.saveEmailMarketingGroup(emailMarketingId, info.getProtocolGroupId());
		// build receiver
		buildMarketingReceiver(request, info.getUserId(), total_receivers, emailMarketingId);

		emailMarketingDashboardManager.buildUserEmailDashboard(EmailMarketingDashboard.builder()
				.emailMarketingId(emailMarketingId).param(EmailMarketingDashboardEnum.RECEIVERS.getParam())
				.score(total_receivers).build());

		// A non-blank schedule defers sending to the schedule queue; otherwise the asset debit
		// happens now.
		if (StringUtils.isNotBlank(request.getSchedule())) {
			scheduleSender(info.getUserId(), request.getSchedule(), emailMarketingId, total_receivers);
		} else {
			sendEmail(info.getUserId(), emailMarketingId, total_receivers);
		}

		return null;
	}

	/**
	 * Copies the key's receivers into the marketing record one page at a time.
	 */
	private void buildMarketingReceiver(EmailReceiverKey request, String userId, final int total_receivers,
			final String emailMarketingId) throws Exception {

		int page = 1;
		int limit = 10;

		// Ceiling division: 25 receivers at a limit of 10 gives 25 % 10 = 5 > 0, so 2 + 1 = 3
		// pages. 20 receivers gives exactly 2, and 0 gives 0, so the loop never runs.
		int pages = total_receivers % limit > 0 ? total_receivers / limit + 1 : total_receivers / limit;

		log.debug(" total of Receiver : {}", total_receivers);

		// Because limit is positive, this is the same as page <= pages. Pages are 1-based, so with
		// 3 pages the loop fetches pages 1, 2 and 3.
		for (; (pages * limit) >= (page * limit); page++) {

			List<EmailReceiver> recipients = emailOauthDao.listReceiverEmailInfoByReceiverKey(request.getReceiverKey(),
					page, limit);

			String receiverId = null;
			for (int i = 0; i < recipients.size(); i++) {
				// Each recipient is stored with INIT status under this user and marketing id.
				receiverId = emailMarketingManager.saveMarketingReceiver(userId, emailMarketingId,
						EmailMarketingReceiverStatus.INIT, recipients.get(i));

				if (!StringUtils.isBlank(receiverId)) {
					receiverId = null;
				}
			}

		}

	}

	/**
	 * Turns the schedule string into a one-shot cron expression and posts it to the schedule
	 * queue.
	 */
	private void scheduleSender(String userId, final String scheudle, String emailMarketingId, int num_receivers) {

		LocalDateTime _localDateTime_black_shedule = TimeUtils.getInstance().toLocalDateTime(scheudle,
				"yyyy-MM-dd HH:mm:ss.SSS");

		// The pattern yields seven fields: seconds, minutes, hours, day, month, "?" for
		// day-of-week, then year. For example, 08:30:15 on day 5 of month 3 becomes "15 30 08 05
		// 03 ? " followed by the year.
		String cron = TimeUtils.getInstance().toString(_localDateTime_black_shedule, "ss mm HH dd MM ? yyyy");

		// The JSON ScheduleRegisterRequest carries the user, the marketing id, type 1, the cron,
		// the receiver count and the original schedule string as source.
		eppFeign.sendMessage(MessageSender.builder()
				.queueInfo(QueueInfo.builder().userId(userId).queueName(QueueName.EmailSchedulde.getName()).build())
				.message(SystemEnv.GSON
						.toJson(ScheduleRegisterRequest.builder().userId(userId).emailMarketingId(emailMarketingId)
								.type(1).cron(cron).number(num_receivers).source(scheudle).build()))
				.build());

		cron = null;

	}

	/**
	 * Asks the sender-report service to record an EMAIL_OUTCOME asset change of type START_MAIL
	 * for num_receivers.
	 */
	private void sendEmail(String userId, String emailMarketingId, int num_receivers) throws Exception {
		ResponseEntity<ResponseMessage> resp = senderReportFeign.assetManagement(UserEmailAsset.builder()
				.userId(userId).field(UserAssetsEnum.EMAIL_OUTCOME.toString()).type("START_MAIL")
				.emailMarketingId(emailMarketingId).number(num_receivers).build());

		// Success requires both HTTP 200 and a body status of 0; only then is the transaction
		// count added to the dashboard.
		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {

			emailMarketingDashboardManager.buildUserEmailDashboard(EmailMarketingDashboard.builder()
					.emailMarketingId(emailMarketingId).param(EmailMarketingDashboardEnum.TRANSACTION.getParam())
					.score(num_receivers).build());

			return;
		}
		// On failure the remote status and message are rethrown. The marketing record, group link
		// and receivers saved earlier remain in place.
		throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());

	}

	/**
	 * Validates the sender key together with the caller's address and user agent, and returns the
	 * authenticated user's info.
	 */
	private UserAuthInfo findUserInfo(EmailReceiverKey request) throws DocException {
		ResponseEntity<ResponseMessage> resp = oauthFeign.validate(EmailOauthOpen.builder().key(request.getSenderKey())
				.address(request.getAddress()).userAgent(request.getUserAgent()).build());
		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {
			// The generic response data is round-tripped through JSON to build a UserAuthInfo. If
			// the data is null, Gson writes "null" and reads it back as null, which leads to the
			// privilege failure below.
			UserAuthInfo info = new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), UserAuthInfo.class);
			log.debug("UserAuthInfo: {}", info);
			if (null == info) {
				throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
			}
			return info;
		} else {

			// Any non-200 response or non-zero body status is surfaced with the remote status code
			// and message.
			throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());

		}

	}

}
