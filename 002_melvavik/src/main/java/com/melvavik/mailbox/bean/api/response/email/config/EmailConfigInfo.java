/*
 * Pairs a list of EmailConfig entries with an int total, in the same shape as
 * ClientProtocolConfigInfo.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class EmailConfigInfo implements Serializable {

    private static final long serialVersionUID = 918303667252458950L;

    private List<EmailConfig> list;
    /**
     * Not computed from list, so a null or empty list can still carry any total.
     */
    private int total;

}
