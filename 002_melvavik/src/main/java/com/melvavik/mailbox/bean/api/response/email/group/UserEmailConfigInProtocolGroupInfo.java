/*
 * Response holding a user's email configs grouped by protocol group, as a list plus a count.
 * Lombok generates accessors, constructors and a builder. Jackson drops null fields, so a null
 * list is left out while the int total always appears, even at zero.
 */
package com.melvavik.mailbox.bean.api.response.email.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserEmailConfigInProtocolGroup;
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
public class UserEmailConfigInProtocolGroupInfo implements Serializable {

    /**
     * A fixed ID keeps Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 2254329430008044985L;

    //用户的邮件协议组列表
    private List<UserEmailConfigInProtocolGroup> list;

    //列表长度
    private int total;
}
