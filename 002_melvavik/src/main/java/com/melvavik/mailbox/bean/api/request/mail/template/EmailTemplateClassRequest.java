/*
 * Paged request for email template classes, holding only a page number and page size.
 */
package com.melvavik.mailbox.bean.api.request.mail.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailTemplateClassRequest implements Serializable {
    private static final long serialVersionUID = -981317965674665548L;
    /**
     * Both values are zero when the no-argument constructor or a builder without these setters is
     * used.
     */
    private int page;
    private int limit;
}
