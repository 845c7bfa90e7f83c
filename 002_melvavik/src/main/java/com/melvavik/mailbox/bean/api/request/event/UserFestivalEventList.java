/*
 * Serializable request holding user id, locale and group id strings plus page and limit integers,
 * with Lombok-generated accessors, constructors and builder.
 */
package com.melvavik.mailbox.bean.api.request.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserFestivalEventList implements Serializable {
    private static final long serialVersionUID = 5597855265225410921L;

    private String userId;
    private String locale;
    /**
     * Lombok derives the names getGruopId, setGruopId and the builder method gruopId from this
     * field's spelling.
     */
    private String gruopId;
    private int page;
    private int limit;
}
