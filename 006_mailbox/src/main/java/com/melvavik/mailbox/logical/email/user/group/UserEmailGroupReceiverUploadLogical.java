/*
 * Accepts a spreadsheet upload of receivers for an email group and hands it to a dedicated storage
 * service. check validates the receiver's group id and user id, then rejects empty files and any
 * content type other than the .xlsx spreadsheet type. It also loads the group and refuses it if it
 * is missing or in the HANDLING state. logical passes the receiver and file to handleFile and
 * returns a one-element list describing the upload.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupReceiverUpload;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroup;
import com.melvavik.mailbox.bean.dao.email.FileUploadInfo;
import com.melvavik.mailbox.config.EmailGroupStatusEnum;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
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

/**
 * Allow the receiver to upload the file into the email group.
 */
@Slf4j
@Component("userEmailGroupReceiverUploadLogical")
public class UserEmailGroupReceiverUploadLogical extends AbstractLogical<UserEmailGroupReceiverUpload> {

    /**
     * The qualifier selects the receiver-upload implementation among the FilesStorageService
     * beans.
     */
    @Autowired
    @Qualifier("receiverUploadUserEmailGroupStorageService")
    private FilesStorageService storageService;
    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupReceiverUpload request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupReceiverUpload request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getReceiver().getEmailGroupId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Group Id is illegal");
        } else if(StringUtils.isBlank(request.getReceiver().getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User is illegal");
        }
        // Logged before the size and type checks, so it appears even for files that are then
        // rejected.
        log.debug("Content Type: " + request.getFile().getContentType());
        if(request.getFile().getSize() == 0L){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File is empty");
        } else if(!"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(request.getFile().getContentType())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File Content Type is illegal");
        }
        UserEmailGroup enity = this.userEmailManager.findUserEmailGroupById(request.getReceiver().getEmailGroupId());
        if(enity == null){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Group Id is empty");
        } else if(enity.getStatus() == EmailGroupStatusEnum.HANDLING.getStatus()){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Receiver is handling");
        }
    }

    @Override
    protected Object logical(UserEmailGroupReceiverUpload request) throws DocException, Exception {
        List<FileUploadInfo> fileNames = new ArrayList<FileUploadInfo>();

        this.storageService.handleFile(request.getReceiver(), request.getFile());
        fileNames.add(FileUploadInfo.builder().fileName(request.getFile().getOriginalFilename())
                .contentType(request.getFile().getContentType()).fileSize(request.getFile().getSize() / 1000).build());
        return fileNames;
    }
}
