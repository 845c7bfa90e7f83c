/*
 * Saves a new normal email campaign together with its uploaded attachments and returns the string
 * the manager gives back. Each multipart file is turned into an Attachement carrying its stream,
 * name, size and content type. The request's sender is then forced to the NORMAL type and saved.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.Attachement;
import com.melvavik.mailbox.bean.email.EmailMarketingCreateRequest;
import com.melvavik.mailbox.config.EmailMarketingTypeEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component("emailMarketingCreateLogical")
public class EmailMarketingCreateLogical extends AbstractLogical<EmailMarketingCreateRequest> {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingCreateRequest request) throws DocException, Exception {
	}

	@Override
	protected void check(EmailMarketingCreateRequest request) throws DocException, Exception {
	}

	@Override
	protected Object logical(EmailMarketingCreateRequest request) throws DocException, Exception {
		List<Attachement> attes = new ArrayList<>();
		for (MultipartFile file : request.getFiles()) {
			// Each file's input stream is opened here and passed to the manager inside the
			// Attachement. This method does not close it.
			attes.add(Attachement.builder().file(file.getInputStream()).fileName(file.getOriginalFilename()).fileSize(file.getSize())
					.contentType(file.getContentType()).build());
		}
		// Overwrites whatever type the caller sent, so this path only creates NORMAL campaigns.
		request.getEmailSender().setType(EmailMarketingTypeEnum.NORMAL.getType());
		String data = emailMarketingManager.saveEmailMarketing(request.getEmailSender(), attes);

		// A null result from the manager is treated as a failed save. Any non-null value is
		// returned to the caller unchanged.
		if (data == null) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Fail to create a Email");
		}
		return data;
	}

}
