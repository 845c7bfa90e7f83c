/*
 * Pairs a list of ClientProtocolConfig entries with an int total, built and serialized through
 * Lombok.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClientProtocolConfigInfo implements Serializable {

    private static final long serialVersionUID = -6752648790028036099L;

    private List<ClientProtocolConfig> list;
    /**
     * Set on its own and never derived from list, so nothing here keeps it equal to list.size().
     */
    private int total;

}
