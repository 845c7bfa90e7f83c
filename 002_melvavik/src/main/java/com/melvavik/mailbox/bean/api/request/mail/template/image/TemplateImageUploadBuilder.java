/*
 * Bundles an uploaded multipart file with its ImageParam so both travel as one object, created
 * through Lombok's builder or constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.template.image;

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
public class TemplateImageUploadBuilder implements Serializable {
    private static final long serialVersionUID = 1861501378016647956L;
    private ImageParam param;
    /**
     * Spring's upload abstraction, exposing the file's content and metadata.
     */
    private MultipartFile file;

}
