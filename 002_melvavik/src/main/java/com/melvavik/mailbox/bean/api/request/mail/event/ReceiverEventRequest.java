/*
 * Serializable wrapper around one boxed Integer eventId, null when unset; Lombok generates
 * accessors, equality, toString, a builder and both constructors.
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
public class ReceiverEventRequest implements Serializable {

    private static final long serialVersionUID = 723367998626520434L;

    private Integer eventId;



}
