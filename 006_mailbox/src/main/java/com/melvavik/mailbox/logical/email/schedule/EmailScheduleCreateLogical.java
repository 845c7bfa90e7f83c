/*
 * Accepts a request to schedule an email marketing campaign and puts it on a message queue. The
 * schedule itself is not registered in this class. check requires the user id, campaign id and
 * cron to be non-blank. logical loads the campaign and its protocol group, and requires the group
 * to have a sender and an email. It rejects a campaign that is sending, handling receivers,
 * already scheduled or preparing data. It also requires an email-type sender configuration linked
 * to the campaign. If every check passes, the whole request is serialized to JSON and sent through
 * EppFeign to the EmailSchedulde queue, grouped by user id.
 */
package com.melvavik.mailbox.logical.email.schedule;

import com.melvavik.feign.mailbox.EppFeign;
import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.dao.email.UserEmailConfiguration;
import com.melvavik.mailbox.bean.queue.QueueName;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.config.ProtocolType;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.util.SystemEnv;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailScheduleCreateLogical extends AbstractLogical<ScheduleRegisterRequest> {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private ProtocolGroupManager protocolGroupManager;

	@Autowired
	private EppFeign eppFeign;

	@Override
	protected void initial(ScheduleRegisterRequest request) throws DocException, Exception {
	}

	@Override
	protected void check(ScheduleRegisterRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus(), "User is illegal");
		}
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus(), "EmailMarketingId is illegal");
		}
		// The cron is only checked for blank here and is forwarded as-is inside the queued
		// message.
		if (StringUtils.isBlank(request.getCron())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Cron is illegal");
		}
	}

	@Override
	protected Object logical(ScheduleRegisterRequest request) throws DocException, Exception {
		EmailMarketingInfo emailMarketing = emailMarketingManager.findEmailMarketing(request.getEmailMarketingId());

		if (emailMarketing == null) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}
		// The group is found through the campaign's stored protocol id, not through any field of
		// the request.
		UserProtoclGroup protocolGroup = protocolGroupManager.findGroupById(emailMarketing.getProtocolId());
		if (null == protocolGroup) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Group Info is illegal");
		}
		if (StringUtils.isBlank(protocolGroup.getSender())) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Sender is not setting");
		}
		if (StringUtils.isBlank(protocolGroup.getEmail())) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Email is not setting");
		}
		// These four status checks are what stop a campaign being scheduled twice or while it is
		// busy. A revoked schedule (REVOKE_SCHEDULE) is not in this list, so it can be scheduled
		// again. SCHEDULE and DATA_PREPARING both report EMAIL_MARKTING_SCHEDULING.
		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.SENDING.getStatus()) {
			throw new DocException(AgitgCode.SENDING_MAIL_MARKETING_ID.getStatus());
		}

		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.RECEIVING.getStatus()) {
			throw new DocException(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus());
		}
		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.SCHEDULE.getStatus()) {
			throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING.getStatus());
		}
		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.DATA_PREPARING.getStatus()) {
			throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING.getStatus());
		}
		// Needs at least one sender configuration of the Email protocol type for this campaign,
		// otherwise SMTP_UNSETTING is returned.
		UserEmailConfiguration config = emailMarketingManager.findOneEmailConfigSenderByMarketingId(
				request.getEmailMarketingId(), ProtocolType.Email.getType());
		if (config == null) {
			throw new DocException(AgitgCode.SMTP_UNSETTING.getStatus());
		}
		// Both the queue's group value and its user id are the requesting user id. The message
		// body is the Gson JSON of the full request, so the consumer gets the user id, campaign id
		// and cron exactly as they were sent.
		eppFeign.sendMessage(MessageSender.builder()
				.queueInfo(QueueInfo.builder().userId(request.getUserId()).queueName(QueueName.EmailSchedulde.getName())
						.groupKey(QueueName.EmailSchedulde.getGroupKey()).groupValue(request.getUserId()).build())
				.message(SystemEnv.GSON.toJson(request)).build());
		return null;
	}

}
