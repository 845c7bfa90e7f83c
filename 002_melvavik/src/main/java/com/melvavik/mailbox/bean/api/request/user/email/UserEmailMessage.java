/*
 * Serializable message holding user and marketing email ids, a config id, a param with an untyped
 * value, two flags and a date string.
 */
package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailMessage implements Serializable {

    private static final long serialVersionUID = 7840059391456176087L;

    private String type;
    private String userId;
    private String emailMarketingId;
    private String emailMarketingReceiverId;
    private String configId;
    private String param;
    private Object value;
    /**
     * For this primitive boolean, Lombok drops the is prefix and generates isSuccess() and
     * setSuccess(); isInitial gets the same treatment.
     */
    private boolean isSuccess;
    private String date;
    private boolean isInitial;
}
