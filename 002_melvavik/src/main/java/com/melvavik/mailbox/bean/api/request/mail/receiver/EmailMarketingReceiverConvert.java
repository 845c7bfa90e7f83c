/*
 * Serializable request holding one email marketing identifier, with Lombok-generated accessors,
 * equality, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.receiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingReceiverConvert implements Serializable {
    /**
     * Keeps the serialized form's version stable across compatible changes.
     */
    private static final long serialVersionUID = -8466963126828616901L;
    private String emailMarketingId;
}
