/*
 * Imports an uploaded spreadsheet of receivers into an email marketing campaign, moving the
 * campaign's status to RECEIVING and then RECEIVED, or to ABNORMAL on failure. handleFile rejects
 * a blank campaign id and any campaign already in SENDING or RECEIVING. It marks the campaign
 * RECEIVING and parses the rows with ExcelParser. Each row with a non-blank email is saved as an
 * INIT receiver. It then calls filterReceiver, which pages through the stored receivers and
 * deletes those whose email is not in the upload.
 */
package com.melvavik.mailbox.upload;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingReceiver;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiver;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiverInfo;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.EmailMarketingReceiverManager;
import com.melvavik.mailbox.excel.ExcelParser;
import com.common.object.exception.DocException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Component(value = "receiverUploadEmailMarketingStorageService")
public class ReceiverUploadEmailMarketingStorageService implements FilesStorageService {

	@Autowired
	private EmailMarketingManager emailMarketingManager;
	
	@Autowired
	private EmailMarketingReceiverManager emailMarketingReceiverManager;
	
	@Override
	public void handleFile(Serializable serial, MultipartFile file) throws DocException, IOException, Exception {

		// The cast runs before the try, so a request of another type throws ClassCastException
		// without touching any status.
		EmailMarketingReceiver receiver = (EmailMarketingReceiver) serial;
		InputStream in = null;
		// Set only after the RECEIVING status is written, so the catch marks ABNORMAL only a
		// campaign this call has moved to RECEIVING; a blank id or a busy campaign leaves the
		// status as it was.
		boolean receiving = false;
		try {
			// id is not existed

			if (StringUtils.isBlank(receiver.getEmailMarketingId())) {
				throw new  Exception("Id is empty");
			}

			// id is existed

			EmailMarketingInfo emailMarketingInfo = emailMarketingManager.findEmailMarketing(receiver.getEmailMarketingId());
			// Both refusals use code 225 and happen before any status change, so a second upload
			// cannot start while a send or an import is running.
			if (emailMarketingInfo.getStatus() == EmailMarketingStatusEnum.SENDING.getStatus()) {
				throw new DocException(225, "System is sending");
			} else if (emailMarketingInfo.getStatus() == EmailMarketingStatusEnum.RECEIVING.getStatus()) {
				throw new DocException(225, "System is handling receivers");
			}

			// change status to receiving

			emailMarketingManager.updateEmailMarketingStatus(receiver.getEmailMarketingId(), EmailMarketingStatusEnum.RECEIVING.getStatus(),
					EmailMarketingStatusEnum.RECEIVING.getDescription());
			receiving = true;

			in = file.getInputStream();
			// The sheet is parsed before the content type is checked, so a parse error or a wrong
			// type both reach the catch with receiving already true.
			List<EmailReceiver> list = ExcelParser.getInstance().listEmailParser(in);

			log.debug("Content-Type" + file.getContentType());

			// Only the .xlsx MIME type reported with the upload is accepted; any other type marks
			// the campaign ABNORMAL.
			if (!file.getContentType()
					.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
				throw new Exception("Not support of file type ");
			}
			int fileSize = list.size();
			log.debug("Receivers has (" + fileSize + ") people ");
			for (EmailReceiver enity : list) {
				// Rows with a blank email are skipped silently rather than failing the whole
				// import.
				if (StringUtils.isBlank(enity.getEmail())) {
					continue;
				}
				emailMarketingManager.saveMarketingReceiver(receiver.getUserId(),
						receiver.getEmailMarketingId(), EmailMarketingReceiverStatus.INIT, enity);
			}
			
			// check the removed receivers
			filterReceiver(receiver, list);

			// end
			emailMarketingManager.updateEmailMarketingStatus(receiver.getEmailMarketingId(), EmailMarketingStatusEnum.RECEIVED.getStatus(),
					EmailMarketingStatusEnum.RECEIVED.getDescription());

		} catch (Exception e) {
			// A failure after receiving started marks the campaign ABNORMAL with the error as memo.
			if (receiving) {
				// The exception message becomes the status description, and the same exception is
				// then rethrown to the caller.
				emailMarketingManager.updateEmailMarketingStatus(receiver.getEmailMarketingId(), EmailMarketingStatusEnum.ABNORMAL.getStatus(),
						e.getMessage());
			}
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	
	/**
	 * check whether receivers is removed
	 * @param receiver
	 * @param list
	 */
	private void filterReceiver(final EmailMarketingReceiver receiver, List<EmailReceiver> list) throws Exception {
		// Offsets are (page-1)*limit, so page 1 reads rows 0 to 9999 and page 2 starts at 10000;
		// the loop ends at the first empty page.
		int page = 1;
		int limit = 10000;
		MarketingReceiverInfo info = emailMarketingReceiverManager.listMarketingReceiverByEmailMarketingId(receiver.getEmailMarketingId(),
				(page-1)*limit, limit);
		while (!info.getList().isEmpty()) {
			List<MarketingReceiver> receivers = info.getList();
			
			for (MarketingReceiver rec : receivers) {
				// The probe carries only the email, so whether a stored receiver counts as present
				// depends on how EmailReceiver defines equals.
				if (!list.contains(EmailReceiver.builder().email(rec.getEmail()).build())) {
					emailMarketingReceiverManager.removeMarketingReceiverById(rec.getId(), 1);
				}
			}
			
			page +=1;
			info = emailMarketingReceiverManager.listMarketingReceiverByEmailMarketingId(receiver.getEmailMarketingId(),
					(page-1)*limit, limit);
		}
		
	}


}
