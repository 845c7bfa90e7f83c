/*
 * Serializable bean that pairs a tag title with a count for marketing email statistics, with
 * Lombok-generated accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 邮件统计信息
 * 标签
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingTagStatistics implements Serializable{

    /**
     * Fixed id used by Java serialization.
     */
    private static final long serialVersionUID = 1789195119578003522L;

    /**
     * 标题
     */
    private String title;

    /**
     * 数量
     */
    private int number;

}
