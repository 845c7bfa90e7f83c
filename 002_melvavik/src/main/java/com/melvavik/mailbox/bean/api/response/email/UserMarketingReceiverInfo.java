/*
 * Wraps a page of UserMarketingReceiver entries with an int total in one Serializable,
 * builder-built result.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.fasterxml.jackson.annotation.JsonInclude;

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
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserMarketingReceiverInfo implements Serializable {
    private static final long serialVersionUID = -123746459084958477L;

    private List<UserMarketingReceiver> list;
    /**
     * This is set on its own, separate from list, so it need not equal list.size(). As a primitive
     * it is always written to JSON, even when it is 0.
     */
    private int total;
}
