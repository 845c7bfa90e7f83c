/*
 * Serializable Lombok data object with a builder, describing one client protocol configuration in
 * a response.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null reference fields are dropped from the JSON, but the int fields are primitives, so they
 * always appear, as 0 when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClientProtocolConfig implements Serializable {

    private static final long serialVersionUID = 5746542720801991729L;

    private String id;
    private String name;
    private Object setting;

    private int maxTransaction;

    private int type;
    private int status;
    private String memo;

}
