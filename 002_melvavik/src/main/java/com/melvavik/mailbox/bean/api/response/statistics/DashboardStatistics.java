/*
 * Serializable response bean that groups dashboard statistics: one per-user sending summary, a
 * list of counts by protocol type and a list of monthly sending figures; Lombok generates
 * accessors, equals, the builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 仪表盘统计信息
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DashboardStatistics implements Serializable{

    /**
     * Explicit id used instead of a computed one during Java deserialization.
     */
    private static final long serialVersionUID = -75143264567660809L;

    /**
     * 用户邮件设置概况
     */
    private UserSentStatisticsByUser settings;

    /**
     * 配置类型统计情况
     */
    private List<ProtocolTypeStatisticsByConfigIdType> types;

    /**
     * 邮件月发情况
     */
    private List<UserMonthlySentStatisticsByUser> monthly;

}
