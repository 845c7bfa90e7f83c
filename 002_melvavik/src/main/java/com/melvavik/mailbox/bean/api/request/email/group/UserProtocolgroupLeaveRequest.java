/*
 * Carries the user, group and mailbox config ids for a member leaving a group; Lombok generates
 * accessors, builder and constructors, and Jackson leaves null ids out of the JSON.
 */
package com.melvavik.mailbox.bean.api.request.email.group;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 成员退出的请求类
 */
@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UserProtocolgroupLeaveRequest implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible across recompiles.
     */
    private static final long serialVersionUID = 5695417954239769815L;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户组id
     */
    private String groupId;


    /**
     * 用户mailbox id
     */
    private String userEmailConfigId;
}
