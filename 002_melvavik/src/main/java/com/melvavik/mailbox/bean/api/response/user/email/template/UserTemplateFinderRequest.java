package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to find one user template (posted to userTemplate/find).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateFinderRequest implements Serializable {

    private static final long serialVersionUID = 4302013877359498363L;

    /** Owner of the template. */
    private String userId;

    /** Template id. */
    private String id;

}
