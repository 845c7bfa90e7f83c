/*
 * Serializable Lombok data holder for updating an existing email configuration, which it
 * identifies by id; unlike the register holder it carries no type field.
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
public class EmailConfigUpdate implements Serializable {
    private static final long serialVersionUID = 4112020091321725420L;

    private String id;
    private String sender;
    private String setting;
    private byte[] encryptSetting;
    private int maxConnection;
}
