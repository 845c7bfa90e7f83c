package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Marks one template catalogue deleted.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateCatalogueRemove implements Serializable {

    private static final long serialVersionUID = -5544858844908080628L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the catalogue.
     */
    private String id;
}
