/*
 * Serializable email marketing record holding ids, a type, a subject and content, scheduling ints,
 * a status, raw bytes, attachments and tags; Jackson omits whichever of the object fields are
 * null, while the ints are always written.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.melvavik.mailbox.bean.api.response.email.tag.MailTag;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmailMarketingInfo implements Serializable {

    private static final long serialVersionUID = -6943551352487286749L;

    private String userId;
    private String id;
    private int type;
    private String protocolId;
    private String subject;
    private String content;
    private int scheduleType;
    private int scheduleNumber;
    private int status;
    /**
     * Lombok's generated equals and hashCode compare this array by its contents rather than by
     * reference.
     */
    private byte[] blog;
    private List<MailAttachment> attachments;
    private List<MailTag> tags;
}
