/*
 * Pairs a structured receiver description with an uploaded multipart file, so a single request
 * object carries both the form fields and the file content.
 */
package com.melvavik.mailbox.bean.api.request.email.group;

import com.melvavik.mailbox.bean.api.request.mail.receiver.UserEmailGroupReceiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserEmailGroupReceiverUpload implements Serializable {

    private static final long serialVersionUID = -3296410934972785088L;

    private UserEmailGroupReceiver receiver;

    /**
     * Spring's handle to the uploaded part, which gives access to its name, size and content
     * stream.
     */
    private MultipartFile file;
}
