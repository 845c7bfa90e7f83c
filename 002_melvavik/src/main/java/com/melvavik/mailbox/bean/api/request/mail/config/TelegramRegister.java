/*
 * Serializable holder of id, name, token and maxTransaction; Lombok supplies accessors, equality,
 * toString, a builder and both constructors.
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
public class TelegramRegister implements Serializable {

    private static final long serialVersionUID = -3224660372592540132L;

    private String id;
    private String name;
    private String token;
    /**
     * Primitive int, so it holds 0 unless given through the builder, setter or all-args
     * constructor.
     */
    private int maxTransaction;


}
