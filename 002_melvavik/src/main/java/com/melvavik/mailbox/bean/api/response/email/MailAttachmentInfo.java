/*
 * Wraps a list of attachments with a separate total count, so a response can return both together.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MailAttachmentInfo implements Serializable{
	private static final long serialVersionUID = -608260927175756897L;
   private List<MailAttachment> list;
   /**
    * Set independently of list, so nothing here keeps it equal to list.size(); being an int, it
    * always serializes, even as 0.
    */
   private int total;
}
