/*
 * Holds an emailId and a groupId as a Serializable value object. Lombok generates the getters,
 * setters, builder and both constructors.
 */
package com.melvavik.mailbox.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户email信息
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailInfoFromMarketingReceiver implements Serializable {
    private static final long serialVersionUID = 3519788238824882756L;

    /**
     * 用户ID
     */
    private String emailId;
    /**
     * This field has no default, so it is null when the builder or the no-args constructor leaves
     * it unset.
     */
    private String groupId;
}
