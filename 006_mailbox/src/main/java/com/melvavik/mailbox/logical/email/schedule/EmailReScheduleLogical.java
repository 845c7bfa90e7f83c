/*
 * Reschedules an existing email marketing job. It checks that the campaign id and the time text
 * are present. It then turns the time text into a one-shot cron expression that includes the year,
 * and sends it to the schedule service through ScheduleFeign. Only when that service reports
 * success is the new cron saved locally with the WAIT status through ScheduleManager. The
 * request's cron field holds a timestamp, not a cron expression.
 */
package com.melvavik.mailbox.logical.email.schedule;

import com.melvavik.feign.mailbox.ScheduleFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.config.ScheduleStatusEnum;
import com.melvavik.mailbox.dao.manager.ScheduleManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.util.TimeUtils;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class EmailReScheduleLogical extends AbstractLogical<ScheduleRegisterRequest> {

	@Autowired
	private ScheduleManager scheduleManager;

	@Autowired
	private ScheduleFeign scheduleFeign;

	@Override
	protected void initial(ScheduleRegisterRequest request) throws DocException, Exception {
	}

	/**
	 * Only checks that the fields are present. A time string in the wrong format passes here and
	 * fails later, when it is parsed in logical.
	 */
	@Override
	protected void check(ScheduleRegisterRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "EmailMarketingId is illegal");
		}
		if (StringUtils.isBlank(request.getCron())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Date is illegal");
		}
	}

	@Override
	protected Object logical(ScheduleRegisterRequest request) throws DocException, Exception {
		// The cron field must match yyyy-MM-dd HH:mm:ss.SSS. The output pattern drops the
		// milliseconds, so two times in the same second give the same cron.
		LocalDateTime localDateTime = TimeUtils.getInstance().toLocalDateTime(request.getCron(),
				"yyyy-MM-dd HH:mm:ss.SSS");
		// one-shot cron expression for the requested date and time
		String cron = TimeUtils.getInstance().toString(localDateTime, "ss mm HH dd MM ? yyyy");
		
		ResponseEntity<ResponseMessage> resp = scheduleFeign
				.reschedule(EmailMarketingScheduleRegister.builder().emailMarketingId(request.getEmailMarketingId())
						.cron(cron).build());
		// Success needs both an HTTP 200 and a body status of 0. Any other response throws a plain
		// Exception, so the local schedule record keeps its old cron and status.
		if (resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == 0) {
			// Stores the derived cron string, not the raw timestamp from the request.
			scheduleManager.updateSchedleStatus(request.getEmailMarketingId(), cron,
					ScheduleStatusEnum.WAIT.getStatus(), ScheduleStatusEnum.WAIT.getMessage());
		} else {
			throw new Exception("Reschedule failed");
		}
		return null;
	}

}
