/*
 * Pairs an eventId with a Date and a name in a Serializable bean built through Lombok. Because
 * eventId is a primitive int, an unset value reads 0, not null.
 */
package com.melvavik.mailbox.bean.dao;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户邮件日历信息.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EventCalendar implements Serializable {
    private static final long serialVersionUID = -7806839078269942195L;

    /** 事件id */
    private int eventId;
    /** 日期 */
    private Date calendar;
    /** 备注 */
    private String name;
}
