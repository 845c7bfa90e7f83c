/*
 * Response bean for the grouped email view, pairing a list of email group entries and per-type
 * counts in radio with summary statistics. Lombok generates accessors, equals, hashCode, toString,
 * a builder and both constructors; unset int counters stay 0 and unset lists stay null.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroup;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 返回值父类
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class UserEmailGroupInfo implements Serializable {

    /**
     * Fixed ID keeps Java serialization compatible; changing it makes previously serialized
     * instances fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 8700614398230678589L;

    /** 邮件列表 */
    private List<UserEmailGroup> list;

    /** 分组类型 */
    private List<UserEmailRadio> radio;

    /** 邮件总数 */
    private int total;

    /** 数据统计-邮件数量 */
    private int emails;

    /** 数据统计-分组启用数量 */
    private int enableGroup;

    /** 数据统计-退订数量 */
    private int unsubscriber;
}
