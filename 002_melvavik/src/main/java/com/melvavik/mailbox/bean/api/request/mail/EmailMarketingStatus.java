/*
 * Holds one status record: three ids, a numeric status, a memo and an expense, as a Lombok bean
 * with a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(Include.NON_NULL)
public class EmailMarketingStatus implements Serializable {
    private static final long serialVersionUID = 7473713486979977973L;

    private String marketingReceiverId;
    private String emailMarketingId;
    private String emailConfigId;
    /**
     * Jackson leaves out null strings, but status and expense are primitives, so they are always
     * written, as 0 when unset.
     */
    private int status;
    private String memo;
    private long expense;
}
