/*
 * Request carrying three string ids for a copy into another group; Lombok supplies accessors, a
 * builder and both constructors, and no field is checked, so any may be null.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
1.一个group copy到一个新的group 中：userid， groupid, emailinfoid
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailCopyToNewGroupRequest implements Serializable {


    private static final long serialVersionUID = 5045845411024683291L;
    private String userId;
    private String groupId;
    private String emailInfoId;//拷贝到新的水箱组中


}
