/*
 * Serializable request pairing an email marketing id with a free-form parameter string; Lombok
 * generates accessors, equality, both constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.request.email.send;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmailSendQuery implements Serializable {

    private static final long serialVersionUID = 1633028875574866660L;

    private String emailMarketingId;

    /**
     * Held as an opaque String that nothing here parses or validates.
     */
    private String param;

}
