/*
 * Pairs an EmailAttachmentUpload description with the multipart files uploaded alongside it, as
 * one Lombok data object with a builder and both constructors; unlike the create request, it sets
 * no JSON null-field rule.
 */
package com.melvavik.mailbox.bean.email;

import com.melvavik.mailbox.bean.api.request.mail.EmailAttachmentUpload;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingUploadAttachment implements Serializable {
    private static final long serialVersionUID = 7604104275328427252L;
    private EmailAttachmentUpload attachment;
    private MultipartFile[] files;
}
