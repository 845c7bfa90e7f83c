/*
 * Serializable Lombok data holder for registering an email sender configuration, built through the
 * generated builder, setters or the all-args constructor in field order.
 */
package com.melvavik.mailbox.bean.dao.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailConfigRegister implements Serializable {
    private static final long serialVersionUID = 242281779168402894L;

    private String sender;
    private int type;
    private String setting;
    private byte[] encryptSetting;
    /**
     * A primitive int, so an instance from the no-args constructor or a builder that never sets it
     * holds 0.
     */
    private int maxConnection;
}
