package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Searches the user's templates by a keyword.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateSearchKey implements Serializable {

    private static final long serialVersionUID = 3217575728979460932L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Word to search for.
     */
    private String keyword;
}
