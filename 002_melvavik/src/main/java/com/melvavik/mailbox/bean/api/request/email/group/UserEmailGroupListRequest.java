/*
 * A paged request scoped by a user id and an email marketing id, built with Lombok like its
 * sibling request beans.
 */
package com.melvavik.mailbox.bean.api.request.email.group;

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
public class UserEmailGroupListRequest implements Serializable {

    private static final long serialVersionUID = -8799426834048658373L;

    private String userId;

    private String emailMarketingId;

    /**
     * Page and limit are primitives and default to 0 when left unset.
     */
    private int page;

    private int limit;
}
