/*
 * Serializable holder of a userId with page and limit values; Lombok generates accessors,
 * equality, toString, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserEmailConfigRequest implements Serializable {


    private static final long serialVersionUID = 7842837228262238170L;

    private String userId;

    /**
     * Primitive ints, so omitted page and limit become 0; nothing here checks their range.
     */
    private int page;
    private int limit;


}
