/*
 * Paged request listing one user's template images, keyed by user identifier with page number and
 * page size.
 */
package com.melvavik.mailbox.bean.api.request.mail.template.image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemplateUserImageList implements Serializable {
    private static final long serialVersionUID = 6412021236051918175L;

    private String userId;
    /**
     * Nothing here bounds page or limit, so zero or negative values pass through unchanged.
     */
    private int page;
    private int limit;
}
