/*
 * Response listing a user's protocol groups as UserProtoclGroup entries plus a count. It follows
 * the same NON_NULL rule: a null list is omitted, but the primitive total is always written.
 */
package com.melvavik.mailbox.bean.api.response.email.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户的邮件协议组，以及其名下的协议列表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserProtoclGroupInfo implements Serializable {

    /**
     * Nothing here ties total to the list's size; callers set both fields.
     */
    private static final long serialVersionUID = -8452971755879477826L;

    //用户的邮件协议组列表
    private List<UserProtoclGroup> list;

    //列表长度
    private int total;
}
