/*
 * Serializable request bean holding a user id, an int status and paging numbers, with Lombok
 * builder, accessors and constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateCatalogueList implements Serializable {

    private static final long serialVersionUID = -6622258950124025977L;

    private String userId;
    /**
     * Primitive ints are zero when the builder or the no-arg constructor leaves them unset.
     */
    private int status;
    private int page;
    private int limit;
}
