/*
 * Wraps a list of ProtocolConfig entries with a separate count for a response body, and Jackson
 * leaves out the list when it is null.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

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
public class ProtocolConfigInfo implements Serializable {

    private static final long serialVersionUID = -6752648790028036099L;

    private List<ProtocolConfig> list;

    /**
     * Being a primitive, it is always written, as 0 when unset, and nothing keeps it equal to
     * list.size().
     */
    private int total;
}
