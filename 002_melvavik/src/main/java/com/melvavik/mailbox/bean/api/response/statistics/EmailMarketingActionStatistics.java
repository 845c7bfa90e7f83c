/*
 * Serializable bean holding one marketing email item's title and link with its click and open
 * counts; Lombok supplies getters, setters, the builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 邮件统计信息
 * 行为
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingActionStatistics implements Serializable{

    /**
     * Fixed id checked during Java deserialization.
     */
    private static final long serialVersionUID = 7632114922985982086L;

    /**
     * 标题
     */
    private String title;

    /**
     * 链接
     */
    private String link;

    /**
     * 点击量
     */
    private int clickNumber;

    /**
     * 打开量
     */
    private int openNumber;

}
