/*
 * Imports an uploaded spreadsheet of addresses into a user's email group on the receiverExecutor
 * thread pool, recording the outcome only through the group's status. The group is set to HANDLING
 * and each row is cleaned before being saved. The number of rows actually stored is then added to
 * the group count. Errors are caught and logged rather than rethrown. The finally block sets ERROR
 * with the exception message, or FINISH on success, and closes the stream.
 */
package com.melvavik.mailbox.upload;

import com.melvavik.mailbox.bean.api.request.mail.receiver.UserEmailGroupReceiver;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailGroupStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.excel.ExcelParser;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Component(value = "receiverUploadUserEmailGroupStorageService")
public class ReceiverUploadUserEmailGroupStorageService implements FilesStorageService {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private UserEmailManager userEmailManager;

	/**
	 * As an async call, handleFile returns to the caller at once, so the caller sees results only
	 * through the group status, not through exceptions.
	 */
	@Async("receiverExecutor")
	@Override
	public void handleFile(Serializable serial, MultipartFile file) throws DocException, IOException, Exception {

		// The cast sits outside the try, so a wrong request type skips the finally block and sets
		// no status.
		UserEmailGroupReceiver receiver = (UserEmailGroupReceiver) serial;
		InputStream in = null;
		Exception ex = null;
		int updateCount = 0;
		try {
			// id is not existed

			if (StringUtils.isBlank(receiver.getEmailGroupId())) {
				// A blank group id is thrown before HANDLING is set, but the finally block still
				// records ERROR for it.
				throw new  DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Group Id is empty");
			}

			// id is existed

			in = file.getInputStream();

			// update status as handling
			userEmailManager.updateEmailGroupStatus(receiver.getEmailGroupId(), EmailGroupStatusEnum.HANDLING.getStatus(),
					EmailGroupStatusEnum.HANDLING.getMessage());

			//parser excel 
			List<EmailReceiver> list = ExcelParser.getInstance().listEmailParser(in);

			log.debug("Content-Type" + file.getContentType());

			if (!file.getContentType()
					.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
				throw new Exception("Not support of file type ");
			}
			// For example, ten rows with two blank emails and one failed save leave updateCount at
			// 7.
			int fileSize = list.size();
			// Starts at the row count. Each skipped row or save that yields no id lowers it by one.
			updateCount = fileSize;
			log.debug("Receivers has (" + fileSize + ") people ");
			for (EmailReceiver enity : list) {
				if (StringUtils.isBlank(enity.getEmail())) {
					updateCount--;
					continue;
				}
				
				// Names longer than 100 characters are cut to their first 100.
				if (StringUtils.isNotBlank(enity.getName()) && 
						enity.getName().length() > 100) {
					enity.setName(enity.getName().substring(0, 100));
				}
				
				if (StringUtils.isBlank(enity.getName())) {
					String name = enity.getEmail().split("@")[0];//get the preffix of email
					enity.setName(name);
				}
				
				String marketingReceiverId = null;
				// A failed save is logged and only lowers the count, so one bad row does not stop
				// the rest of the import.
				try {
					marketingReceiverId = emailMarketingManager.saveUserEmailGroupReceiver(receiver.getUserId(),
							receiver.getEmailGroupId(), enity);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				if (marketingReceiverId == null) {
					updateCount--;
				}
			}


			// end
			userEmailManager.incurmentEmailGroupNumber(receiver.getEmailGroupId(), updateCount);
			userEmailManager.saveUserEmailGroupRadio(receiver.getUserId(), receiver.getEmailGroupId(), 20);

			log.debug("Receivers update (" + updateCount + ") people ");

		} catch (Exception e) {
			// The exception is kept for the finally block and is not rethrown.
			ex = e;
			log.error(e.getMessage(), e);
		} finally {
			// Both branches store only the status; the group number is incremented above.
			if (ex != null) {
				userEmailManager.updateEmailGroupStatus(receiver.getEmailGroupId(),
						EmailGroupStatusEnum.ERROR.getStatus(), ex.getMessage());
			} else {
				userEmailManager.updateEmailGroupStatus(receiver.getEmailGroupId(),
						EmailGroupStatusEnum.FINISH.getStatus(), 
						EmailGroupStatusEnum.FINISH.getMessage());
			}

			if (in != null) {
				in.close();
			}
		}
	}

}
