/*
 * Serializable Lombok row that counts sends for one email configuration and sender on one date. It
 * has no builder, so it is filled through its constructors or setters.
 */
package com.melvavik.mailbox.bean.dao.email;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MailSentStatisticsByGroupDate implements Serializable {
    private static final long serialVersionUID = -916877633805723727L;

    private String emailConfigId;
    private String sender;
    private String date;
    /**
     * Integer rather than int, so a missing count stays null and Jackson leaves it out of the
     * output.
     */
    private Integer times;
}
