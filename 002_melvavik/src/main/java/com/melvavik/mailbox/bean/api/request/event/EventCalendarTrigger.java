/*
 * Serializable request holding only a locale string, with Lombok-generated accessors, equality,
 * constructors and builder.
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
public class EventCalendarTrigger implements Serializable {

    private static final long serialVersionUID = 1787351807281067536L;

    /**
     * Plain String with no format check; it stays null when built without a value.
     */
    private String locale;
}
