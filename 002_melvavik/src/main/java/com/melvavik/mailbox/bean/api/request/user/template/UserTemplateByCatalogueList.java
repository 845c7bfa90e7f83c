/*
 * Serializable request bean pairing a user id and a catalogue id with page and limit numbers;
 * Lombok generates accessors, equality, a builder and both constructors.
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
public class UserTemplateByCatalogueList implements Serializable {
    private static final long serialVersionUID = -3489857386355760959L;

    private String userId;
    private String catId;
    private int page;
    private int limit;
}
