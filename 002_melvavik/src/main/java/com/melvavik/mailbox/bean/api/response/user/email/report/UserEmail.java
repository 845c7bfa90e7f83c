/*
 * Serializable response bean for one contact row in the email report, combining its group
 * membership, contact details, integer status codes, counters and tags; Lombok generates
 * accessors, equals, hashCode, toString, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.report;

import com.melvavik.mailbox.bean.api.response.user.email.tag.UserEmailTag;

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
public class UserEmail implements Serializable {

    private static final long serialVersionUID = 3991676147570979462L;

    private String groupId;
    private String groupUploadId;
    private String groupName;
    private String mobile;
    private int groupStatus;
    private String birth;
    private String emailInfoId;
    private int subscriberStatus;
    private int emailStatus;
    private String email;
    private String name;
    private int gender;
    //邮箱有效性
    private int valuable;
    //退订总次数
    private int unsubscribers;
    private int topics;
    /**
     * Lombok's builder and no-arg constructor leave tags null unless set, and every int field
     * starts at 0.
     */
    private List<UserEmailTag> tags;
}
