/*
 * Accepts an uploaded receiver spreadsheet for an email marketing campaign and hands it to a
 * storage service. check requires a campaign id and a user id on the receiver, a non-empty file
 * and one exact spreadsheet content type. logical passes the receiver and the file to the storage
 * service picked by the qualifier. It then returns a one-element list describing the file.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.dao.email.FileUploadInfo;
import com.melvavik.mailbox.bean.receiver.EmailReceiverUpload;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.upload.FilesStorageService;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Slf4j
@Component("emailReceiverUploadLogical")
public class EmailReceiverUploadLogical extends AbstractLogical<EmailReceiverUpload> {

	/**
	 * The qualifier selects the receiver-upload storage bean among the FilesStorageService
	 * implementations.
	 */
	@Autowired
	@Qualifier("receiverUploadEmailMarketingStorageService")
    private FilesStorageService storageService;

	@Override
	protected void initial(EmailReceiverUpload request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailReceiverUpload request) throws DocException, Exception {

		if(StringUtils.isBlank(request.getReceiver().getEmailMarketingId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}

		if(StringUtils.isBlank(request.getReceiver().getUserId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User is illegal");
		}

		log.debug("Content Type: "+ request.getFile().getContentType());

		// A zero-byte upload is refused here, before the type check runs.
		if(request.getFile().getSize()==0) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File is empty");
		}

		// Only this exact OOXML spreadsheet type string passes. A null content type, a legacy .xls
		// type or a CSV type all fail the equals.
		if(!"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(request.getFile().getContentType())){

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File Content Type is illegal");
		}
	}

	@Override
	protected Object logical(EmailReceiverUpload request) throws DocException, Exception {

		List<FileUploadInfo> fileNames= new ArrayList<FileUploadInfo>();


		storageService.handleFile(request.getReceiver(), request.getFile());

		// fileSize is the byte count divided by 1000 with long integer division. For example, 1500
		// bytes gives 1 and 999 bytes gives 0.
		fileNames.add(FileUploadInfo.builder().fileName(request.getFile().getOriginalFilename())
				.contentType(request.getFile().getContentType())
				.fileSize(request.getFile().getSize()/1000)
				.build());

		return fileNames;
	}

}
