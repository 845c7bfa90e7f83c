/*
 * One group type label with its count, used as an element of UserEmailGroupInfo's radio list.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 分组类型
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class UserEmailRadio implements Serializable {

    /**
     * Fixed so serialized instances stay readable across field changes.
     */
    @Serial
    private static final long serialVersionUID = 5896102581050065552L;

    /** 分组类型 */
    private String emailType;

    /** 分组类型统计 */
    private int num;
}
