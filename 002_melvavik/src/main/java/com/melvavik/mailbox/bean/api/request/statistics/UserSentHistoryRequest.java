/*
 * Carries a user id with day, page and limit counts for a sent-history query. All three counts are
 * primitive ints that are 0 when unset, and no range checks happen in this class.
 */
package com.melvavik.mailbox.bean.api.request.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@SuppressWarnings({"PMD.ConstructorCallsOverridableMethod", "PMD.FinalizeOverloaded", "PMD.EmptyFinalizer"})
public class UserSentHistoryRequest implements Serializable {

    private static final long serialVersionUID = -6491759200239746991L;

    private String userId;

    private int days;

    private int page;

    private int limit;
}
