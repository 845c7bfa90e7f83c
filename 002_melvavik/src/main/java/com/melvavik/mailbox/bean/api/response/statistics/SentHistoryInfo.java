/*
 * Serializable wrapper that pairs a list of MailSentHistory records with an int total, with Lombok
 * supplying its accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class SentHistoryInfo implements Serializable {
    private static final long serialVersionUID = 915067315495435802L;
    private List<MailSentHistory> list;
    /**
     * Set independently of list, so nothing here makes it equal list.size().
     */
    private int total;
}
