/*
 * Serializable Lombok description of an uploaded file, with its name, size, content type and link.
 * Jackson omits null fields, but the primitive fileSize is always written.
 */
package com.melvavik.mailbox.bean.dao.email;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileUploadInfo implements Serializable {
    private static final long serialVersionUID = -3329922154687794220L;

    private String fileName;
    private long fileSize;
    private String contentType;
    private String link;
}
