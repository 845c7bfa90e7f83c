/*
 * Serializable data holder for one protocol configuration record, with Lombok-generated accessors,
 * builder and constructors, and null fields left out of JSON output.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ProtocolConfig implements Serializable {

    private static final long serialVersionUID = 7708827898799213849L;

    private String id;

    private String name;

    private String setting;

    /**
     * Lombok's equals and hashCode compare this array by content, and Jackson writes it as a
     * Base64 string, or leaves it out when null.
     */
    private byte[] encryptSetting;

    private int maxTransaction;

    private int type;

    private int status;

    private String memo;

    private String sender;

    private String email;
}
