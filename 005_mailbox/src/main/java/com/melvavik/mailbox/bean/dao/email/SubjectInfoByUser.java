/*
 * Holds per-subject counts (users, total, preparing, success) with a textual modify time. Lombok
 * generates the boilerplate, and Jackson omits null strings on output.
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
public class SubjectInfoByUser implements Serializable {

    private static final long serialVersionUID = 8516658346517242545L;

    private String subject;

    /**
     * Kept as a String, so its format is whatever the producer supplies and nothing here parses or
     * checks it.
     */
    private String modifyTime;

    /**
     * These four int counts default to 0 and are never omitted by the NON_NULL rule.
     */
    private int users;

    private int total;

    private int preparing;

    private int success;

}
