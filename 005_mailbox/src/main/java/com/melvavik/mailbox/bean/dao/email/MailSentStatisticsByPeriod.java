/*
 * Carries one row of per-period statistics: a configuration id, a sender and a count. Lombok
 * generates accessors, equality, toString and both constructors, and Jackson skips null strings
 * when writing.
 */
package com.melvavik.mailbox.bean.dao.email;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonDeserialize
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MailSentStatisticsByPeriod implements Serializable {

    private static final long serialVersionUID = 6191908793998351186L;

    private String emailConfigId;

    private String sender;

    /**
     * A primitive int, so it defaults to 0 and is always serialized, because NON_NULL drops only
     * null references.
     */
    private int times;

}
