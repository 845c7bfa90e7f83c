package com.melvavik.mailbox.bean.dao.user.dashboard;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class UserDashboard implements Serializable {

    /**
     * Changing this value makes previously serialized dashboards fail to deserialize.
     */
    private static final long serialVersionUID = 8889408661575298077L;

    /** The user id */
    String userId;

    /** The activity within dashboard */
    String field;

    /** Total count for the selected field */
    long times;

    /** Count for the selected field within one transaction */
    long transaction;

}
