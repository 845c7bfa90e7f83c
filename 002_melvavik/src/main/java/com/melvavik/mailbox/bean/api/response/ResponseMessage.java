package com.melvavik.mailbox.bean.api.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of every service answer: status 0 means success, any other value is an error code with its
 * message. The services answer HTTP 200 either way, so callers read status here.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResponseMessage implements Serializable {

    private static final long serialVersionUID = 4543603071905668010L;

    /** Result code; 0 (the default) is success. */
    private int status;

    /** Text of the result code, or the error message. */
    private String message;

    /** The answer's payload; null when there is none. */
    private Object data;

}
