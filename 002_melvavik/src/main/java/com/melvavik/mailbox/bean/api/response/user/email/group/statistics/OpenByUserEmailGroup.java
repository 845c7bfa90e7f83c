/*
 * One point of the email trend statistics, a date label paired with a count.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group.statistics;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 数据统计-邮件趋势数据
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class OpenByUserEmailGroup implements Serializable {

    /**
     * Fixed ID keeps serialized instances compatible; number defaults to 0 when unset.
     */
    @Serial
    private static final long serialVersionUID = 6537205720246491808L;

    /** 日期 */
    private String date;

    /** 次数 */
    private int number;
}
