/*
 * Serializable Lombok holder for seven plain string fields, with generated accessors,
 * equals/hashCode, both constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserBank implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -8268409845617651691L;

    /**
     * All fields are Strings, so unset ones stay null, and nothing here checks their format or
     * length.
     */
    private String firstName;

    private String lastName;

    private String vid;

    private String bankNo;

    private String branchNo;

    private String card5No;

    private String mobile;
}
