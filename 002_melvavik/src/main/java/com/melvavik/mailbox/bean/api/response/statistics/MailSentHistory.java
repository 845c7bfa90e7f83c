/*
 * Serializable bean for one row of email sending history: subject, sender, receiver, protocol
 * type, expense, status code, memo and send time, with the time kept as a String rather than a
 * date type; Lombok generates accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 邮件发送历史记录
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailSentHistory implements Serializable{

    /**
     * Fixed id checked when deserializing.
     */
    private static final long serialVersionUID = -6439795257139104170L;

    /**
     * 邮件标题
     */
    private String subject;

    /**
     * 发件人
     */
    private String sender;

    /**
     * 协议类型
     */
    private int protocolType;

    /**
     * 收件人
     */
    private String receiver;

    /**
     * 邮件开销
     */
    private int expense;

    /**
     * 邮件状态
     */
    private int status;

    /**
     * 备注信息
     */
    private String memo;

    /**
     * 发送时间
     */
    private String createTime;
}
