/*
 * Serializable Lombok value holding a name and a pool size, created by builder, no-arg constructor
 * or all-args constructor.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProducerConfig implements Serializable {
    private static final long serialVersionUID = 6474700810977018144L;
    private String name;
    /**
     * Stays 0 if the builder never sets it.
     */
    private int poolSize;
}
