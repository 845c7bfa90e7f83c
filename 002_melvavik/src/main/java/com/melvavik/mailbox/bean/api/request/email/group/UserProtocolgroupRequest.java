/*
 * Paged request for a user's authorized groups; page and limit are primitive ints, so they default
 * to 0 and, unlike a null userId, are always written to JSON.
 */
package com.melvavik.mailbox.bean.api.request.email.group;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取用户授权组的请求体
 */
@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UserProtocolgroupRequest implements Serializable {
    /**
     * Keep unchanged so that serialized forms remain readable.
     */
    private static final long serialVersionUID = -96326432817267532L;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 开始页
     */
    private int page;

    /**
     * 每页多少个
     */
    private int limit;
}
