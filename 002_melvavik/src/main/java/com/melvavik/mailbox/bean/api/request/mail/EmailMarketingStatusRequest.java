/*
 * Carries a status update for one emailMarketingId, with a numeric status and a memo, as a Lombok
 * bean with accessors, equality, a builder and constructors.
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
public class EmailMarketingStatusRequest implements Serializable {

    private static final long serialVersionUID = 5835088603102128734L;

    private String emailMarketingId;
    /**
     * This is a primitive, so an unset status reads as 0, never null.
     */
    private int status;
    private String memo;
}
