/*
 * Describes one user's email group: identity, name, settings flags, counters, modification time
 * and its attached events; Lombok generates accessors, equality, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group;

import com.melvavik.mailbox.bean.api.response.event.UserGroupEvent;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroup implements Serializable{

    private static final long serialVersionUID = 3293662561738881800L;

    private String userId;
    private String id;//水箱ID
    private String name;
    private int unsubscriber;//退订
    private String authKey;
    private int share;
    private int status;
    private String description;
    private String memo;
    private int isdelete;
    private int receivers;
    private int topics;
    private String modifyTime;
    /**
     * The builder keeps the passed list itself, not a copy.
     */
    private List<UserGroupEvent> events;

}
