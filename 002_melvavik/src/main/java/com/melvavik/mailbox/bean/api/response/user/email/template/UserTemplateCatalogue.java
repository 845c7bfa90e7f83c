/*
 * Serializable response bean carrying one catalogue's id and name; Lombok generates its accessors,
 * equals, hashCode, toString, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's template catalogue.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateCatalogue implements Serializable {

    private static final long serialVersionUID = -5438815943149708686L;

    /** Catalogue id. */
    private String id;

    /** Catalogue name. */
    private String name;

}
