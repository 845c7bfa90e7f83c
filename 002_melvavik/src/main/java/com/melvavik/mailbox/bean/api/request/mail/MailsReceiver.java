/*
 * A serializable bean holding only an emailMarketingId, with Lombok-generated accessors, equals,
 * hashCode, toString, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class MailsReceiver implements Serializable {

    private static final long serialVersionUID = 5115937233634961302L;

    /**
     * This is the only field, so equality compares just this id.
     */
    private String emailMarketingId;

}
