/*
 * Serializable pair of groupId and eventId; Lombok generates accessors, equality, toString, a
 * builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ReceiverFestivalEventMailRequest implements Serializable {

    private static final long serialVersionUID = -144063202045509L;

    private String groupId;
    /**
     * Primitive int, so an unset eventId is 0, unlike the nullable Integer in
     * ReceiverEventRequest.
     */
    private int eventId;
}
