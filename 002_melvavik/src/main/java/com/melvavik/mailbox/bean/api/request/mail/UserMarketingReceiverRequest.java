/*
 * Serializable query for a user's marketing receivers in one group, filtered by a list of status
 * codes and paged by page and limit.
 */
package com.melvavik.mailbox.bean.api.request.mail;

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
public class UserMarketingReceiverRequest implements Serializable {
    private static final long serialVersionUID = 7842837228262238170L;

    private String userId;
    private String groupId;
    private List<Integer> status;
    /**
     * Primitives, so an unset builder field yields 0 rather than null.
     */
    private int page;
    private int limit;
}
