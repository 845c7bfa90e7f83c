/*
 * Adds uploaded files as attachments to an email marketing campaign. check loads the campaign and
 * rejects a blank id, a missing campaign, or one that is sending, processing receivers or finished
 * sending. logical then enforces two limits against the attachments already stored: at most 5 in
 * total, and a combined size cap for new and existing files together. Files that pass both limits
 * are wrapped with their input streams into Attachement records. They are then saved in one
 * manager call.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.Attachement;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.MailAttachment;
import com.melvavik.mailbox.bean.api.response.email.MailAttachmentInfo;
import com.melvavik.mailbox.bean.email.EmailMarketingUploadAttachment;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component("emailUploadMarketingAttachmentLogical")
public class EmailUploadMarketingAttachmentLogical extends AbstractLogical<EmailMarketingUploadAttachment>{

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingUploadAttachment request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingUploadAttachment request) throws DocException, Exception {

		if(StringUtils.isBlank(request.getAttachment().getEmailMarketingId())) {

			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());}

		EmailMarketingInfo emailMarketing=emailMarketingManager.findEmailMarketing(request.getAttachment().getEmailMarketingId());

		if(emailMarketing==null) {

			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());}

		if(emailMarketing.getStatus()==EmailMarketingStatusEnum.SENDING.getStatus()) {

			throw new DocException(AgitgCode.SENDING_MAIL_MARKETING_ID.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.RECEIVING.getStatus()) {

			throw new DocException(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.FINISH_SEND.getStatus()) {

			throw new DocException(AgitgCode.EMAIL_MARKTING_FINISHED_SEND.getStatus());}
	}

	@Override
	protected Object logical(EmailMarketingUploadAttachment request) throws DocException, Exception {

		MailAttachmentInfo info=emailMarketingManager.listBasicMailAttachment(request.getAttachment().getEmailMarketingId());

		// The sum starts with the new files' getSize values. Existing attachment sizes are added
		// only after the count rule passes.
		long fileSize=0;

		for(MultipartFile file: request.getFiles()) {

			fileSize+=file.getSize();
		}

		// Five stored attachments fail regardless of how many files are new. Otherwise, for
		// example, 3 stored plus 2 new gives 5 and passes, while 3 stored plus 3 new gives 6 and
		// fails.
		if(info.getTotal()>=5 || info.getTotal()+request.getFiles().length>5) {

			throw new DocException(AgitgCode.OVER_NUM_MARKETING_ATTACHMENT.getStatus());
		} else {

			// The stored getFileSize values are added to the running long sum. The L suffix in the
			// limit keeps the multiplication in long arithmetic, giving 2147483648, which would
			// overflow an int.
			for(MailAttachment att: info.getList()) {

				fileSize+=att.getFileSize();
			}

			// total size of the existing and new attachments is limited to 2GB
			if(fileSize>2L*1024*1024*1024) {

				throw new DocException(AgitgCode.OVER_FILE_SIZE_MARKETING_ATTACHMENT.getStatus());
			}
		}

		List<Attachement> attes= new ArrayList<Attachement>();

		for(MultipartFile file: request.getFiles()) {

			// Each file's stream is opened now and handed to the manager together with its name,
			// size and content type.
			attes.add(Attachement.builder().file(file.getInputStream()).fileName(file.getOriginalFilename())
					.fileSize(file.getSize()).contentType(file.getContentType()).build());
		}

		emailMarketingManager.saveEmailMarketingAttachment(request.getAttachment().getEmailMarketingId(),attes);

		return null;
	}

}
