/*
 * Holds what a click query names (marketing item id, link id and email address) together with
 * paging values, as a Lombok-built serializable bean.
 */
package com.melvavik.mailbox.bean.api.request.email.click;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserEmailMarketingClickRequest implements Serializable {

    private static final long serialVersionUID = -6746883000105235266L;
    private String emailMarketingId;

    private String linkId;

    private String email;

    /**
     * Page and limit are primitive ints, so each is 0 when it is not set through the builder or a
     * setter.
     */
    private int page;

    private int limit;
}
