/*
 * Carries five String fields for browser, OS and device details in one Serializable bean. Lombok
 * supplies the accessors, equals, hashCode, toString and a builder.
 */
package com.melvavik.mailbox.bean.dao;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户agent字段.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActiveUserAgent implements Serializable {
    /**
     * A fixed ID keeps instances serialized earlier readable after recompiling. Changing it makes
     * older streams fail to deserialize.
     */
    private static final long serialVersionUID = -2676153764839108153L;

    private String browser;

    private String browserVersion;

    private String os;

    private String osVersion;

    private String device;
}
