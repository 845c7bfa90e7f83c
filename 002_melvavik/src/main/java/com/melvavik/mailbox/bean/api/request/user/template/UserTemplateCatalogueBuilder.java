package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Creates a template catalogue, or renames one when id is set.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateCatalogueBuilder implements Serializable {

    private static final long serialVersionUID = -4890283142503890824L;

    /**
     * Id of the catalogue to rename; blank creates a new one.
     */
    private String id;
    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Name of the catalogue, at most 20 characters.
     */
    private String name;
}
