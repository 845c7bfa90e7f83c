/*
 * Carries a group id, a user id and a day count for a statistics query. The days field is
 * primitive, so it is 0 unless set, and nothing here checks that it is positive.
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
public class UserEmailGroupStatisticsRequest implements Serializable {

    private static final long serialVersionUID = 2722099377400908720L;

    private String groupId;

    private String userId;

    private int days;
}
