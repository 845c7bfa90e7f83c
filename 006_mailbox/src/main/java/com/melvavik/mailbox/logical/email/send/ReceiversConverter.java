/*
 * Asynchronously turns a campaign's email groups into stored receivers and records the outcome.
 * exeucte saves NORMAL-type receivers from the groups and counts every receiver of the campaign.
 * It then stores that count as the RECEIVERS dashboard score and marks the campaign RECEIVED. If
 * any step throws an Exception, the status becomes ABNORMAL with the exception message as the
 * error. The finally block writes whichever status results.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.config.EmailMarketingReceiverType;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingDashboardManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingReceiverManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ReceiversConverter {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private EmailMarketingDashboardManager emailMarketingDashboardManager;

	@Autowired
	private EmailMarketingReceiverManager emailMarketingReceiverManager;

	/**
	 * Runs on the receiverExecutor pool, so the caller gets control back before the work starts.
	 * The outcome is visible only through the status written at the end.
	 */
	@Async("receiverExecutor")
	public void exeucte(EmailMarketingReceiverConvert receiver){

		// Stays empty unless the catch block runs, so a successful run stores an empty error.
		String error="";

		// RECEIVING is kept only if the try block throws something that is not an Exception, such
		// as an Error. In that case the finally block writes RECEIVING back.
		EmailMarketingStatusEnum status=EmailMarketingStatusEnum.RECEIVING;

		try {

			//save real receivers
			int members=emailMarketingManager.saveEmailMarketingReceiverByEmailGroup(receiver.getEmailMarketingId(),EmailMarketingReceiverType.NORMAL.getType());

			log.debug("{} has changable receivers: {}",receiver.getEmailMarketingId(),members);

			//count real receivers
			int receivers=emailMarketingReceiverManager.countAllMarketingReceiverByEmailMarketingId(receiver.getEmailMarketingId());

			// The dashboard score uses this full campaign count, not the members value returned by
			// the save.
			log.debug("tTotal of receivers= {}",receivers);

			//update receivers' dashboard
			emailMarketingDashboardManager.buildUserEmailDashboard(EmailMarketingDashboard.builder().emailMarketingId(receiver.getEmailMarketingId())
					.param(EmailMarketingDashboardEnum.RECEIVERS.getParam())
					.score(receivers).build());

			status=EmailMarketingStatusEnum.RECEIVED;

		}catch(Exception ex) {

			status=EmailMarketingStatusEnum.ABNORMAL;

			error=ex.getMessage();

			log.error(ex.getMessage(), ex);

		}finally{

			// The nested try keeps a failed status write from escaping the async task. Such a
			// failure is only logged, and the stored status then stays at whatever it was before.
			try {

				emailMarketingManager.updateEmailMarketingStatus(receiver.getEmailMarketingId(), status.getStatus(), error);

			} catch (Exception ex) {

				log.error(ex.getMessage(), ex);
			}
		}
	}
}
