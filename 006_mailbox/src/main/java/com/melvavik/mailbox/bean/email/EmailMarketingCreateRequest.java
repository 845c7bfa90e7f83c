/*
 * Bundles an EmailSender with the multipart files uploaded for an email marketing send; Lombok
 * supplies accessors, a builder and both constructors, and JSON output leaves out null fields.
 */
package com.melvavik.mailbox.bean.email;

import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.fasterxml.jackson.annotation.JsonInclude;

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
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmailMarketingCreateRequest implements Serializable {
    private static final long serialVersionUID = 9057593367964272766L;
    private EmailSender emailSender;
    private MultipartFile[] files;
}
