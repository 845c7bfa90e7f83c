/*
 * Paged client result of email group entries with an overall count. total is a separate field, not
 * derived from list, so the builder must set it explicitly, otherwise it stays 0.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group.client;

import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;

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
 * 邮件列表父类
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class UserEmailGroupList implements Serializable {

    /**
     * Fixed ID keeps serialized instances compatible.
     */
    @Serial
    private static final long serialVersionUID = -2458905921427081680L;

    /** 邮件列表 */
    private List<UserEmailGroup> list;

    /** 邮件总数 */
    private int total;
}
