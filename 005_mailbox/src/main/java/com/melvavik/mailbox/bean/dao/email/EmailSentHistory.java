/*
 * Serializable Lombok record of one email send, linking a marketing receiver to an email
 * configuration along with its cost, status and message.
 */
package com.melvavik.mailbox.bean.dao.email;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmailSentHistory implements Serializable {
    private static final long serialVersionUID = 4390981895448915950L;

    /**
     * With NON_NULL, Jackson leaves out only null String fields; the primitive expense and status
     * are always written, as 0 when unset.
     */
    private String marketingReceiverId;
    private String emailConfigId;
    /** 花費 */
    private long expense;
    private int status;
    private String message;

}
