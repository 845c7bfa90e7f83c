/*
 * Carries the ids, title, timer and offset for an event on a receiver group; Lombok generates
 * accessors, equality, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReceiverGroupEventBuilder implements Serializable {

    private static final long serialVersionUID = 4423353148363872556L;
    private String userId;
    private String protocolGroupId;
    private String emailGroupId;
    /**
     * Primitive int, so an unset eventId or offset reads as 0, not null.
     */
    private int eventId;
    private String catalogueId;
    private String templateId;
    private String title;
    private String timer;
    private int offset;
}
