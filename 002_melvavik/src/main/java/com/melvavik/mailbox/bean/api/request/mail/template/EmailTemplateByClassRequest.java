/*
 * Paged request for email templates under one identifier, carrying that identifier plus a page
 * number and page size.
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
public class EmailTemplateByClassRequest implements Serializable {
    private static final long serialVersionUID = 38990987252897448L;
    private String id;
    /**
     * Primitive ints read as zero when unset, unlike the id, which stays null.
     */
    private int page;
    private int limit;
}
