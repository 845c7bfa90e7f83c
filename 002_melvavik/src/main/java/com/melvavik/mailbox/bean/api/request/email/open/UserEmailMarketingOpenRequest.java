/*
 * Paged lookup request keyed by marketing id and email address; page and limit default to 0 when
 * the builder omits them.
 */
package com.melvavik.mailbox.bean.api.request.email.open;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserEmailMarketingOpenRequest implements Serializable {

    private static final long serialVersionUID = -1685186754529146645L;
    private String emailMarketingId;
    private String email;
    private int page;
    private int limit;
}
