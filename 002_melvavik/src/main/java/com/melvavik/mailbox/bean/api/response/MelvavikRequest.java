/*
 * Generic paging wrapper holding page and limit numbers plus an untyped data payload.
 */
package com.melvavik.mailbox.bean.api.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MelvavikRequest implements Serializable {

    private static final long serialVersionUID = 7197868677568655537L;

    private int page;
    private int limit;
    /**
     * Jackson leaves only this field out of JSON when it is null, because the int fields cannot be
     * null.
     */
    private Object data;
}
