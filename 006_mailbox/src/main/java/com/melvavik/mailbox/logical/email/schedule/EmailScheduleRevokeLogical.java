/*
 * Cancels a pending scheduled send for an email marketing campaign. The campaign must exist and be
 * in SCHEDULE status. The schedule service is then asked through ScheduleFeign to revoke the job
 * for that campaign id. Only after the service confirms are two local records changed: the
 * schedule entry is marked REVOKE and the campaign status becomes REVOKE_SCHEDULE.
 */
package com.melvavik.mailbox.logical.email.schedule;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.feign.mailbox.ScheduleFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.schedule.config.ScheduleStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingDashboardManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.ScheduleManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleReokeRequest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class EmailScheduleRevokeLogical extends AbstractLogical<ScheduleReokeRequest> {

	@Autowired
	private ScheduleManager scheduleManager;

	@Autowired
	private ScheduleFeign scheduleFeign;

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private OauthFeign oauthFeign;

	@Autowired
	private EmailMarketingDashboardManager emailMarketingDashboardManager;

	@Override
	protected void initial(ScheduleReokeRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(ScheduleReokeRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus(), "EmailMarketingId is illegal");
		}
	}

	@Override
	protected Object logical(ScheduleReokeRequest request) throws DocException, Exception {

		EmailMarketingInfo emailMarketingInfo = emailMarketingManager.findEmailMarketing(request.getEmailMarketingId());
		if (emailMarketingInfo == null) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus(), "EmailMarketingId is illegal");
		}
		// Only a campaign in SCHEDULE status can be cancelled. Every other status, including
		// sending or already revoked, is rejected with ILLEGAL_ARGUMENT.
		if (emailMarketingInfo.getStatus() != EmailMarketingStatusEnum.SCHEDULE.getStatus()) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is not allow to cancel");
		}

		// The revoke call carries only the campaign id. No cron is set on the register object.
		ResponseEntity<ResponseMessage> resp = scheduleFeign
				.revoke(EmailMarketingScheduleRegister.builder().emailMarketingId(request.getEmailMarketingId())
						.build());
		// Same success rule as rescheduling: HTTP 200 and a body status of 0. If the call fails,
		// both local records stay as they were and a plain Exception is thrown.
		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {
			// Passes null in the cron position together with the REVOKE status and its message.
			scheduleManager.updateSchedleStatus(request.getEmailMarketingId(), null,
					ScheduleStatusEnum.REVOKE.getStatus(), ScheduleStatusEnum.REVOKE.getMessage());
			// Moves the campaign out of SCHEDULE. This lets the schedule-create checks accept it
			// again and blocks a second revoke.
			emailMarketingManager.updateEmailMarketingStatus(request.getEmailMarketingId(),
					EmailMarketingStatusEnum.REVOKE_SCHEDULE.getStatus(),
					EmailMarketingStatusEnum.REVOKE_SCHEDULE.getDescription());
		} else {
			throw new Exception("Revoke failed");
		}
		return null;
	}

}
