package com.melvavik.mailbox.bean.dao.user.dashboard;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * Counts are primitive longs, so unset values read 0.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class UserEmailDashboard implements Serializable {

    /**
     * Must stay fixed, or earlier serialized instances no longer deserialize.
     */
    private static final long serialVersionUID = -2453801438325511324L;

    /** The user id */
    String userId;

    /** The config id */
    String configId;
    
    /** The activity within dashboard */
    String field;

    /** Count for the selected field */
    long times;

}
