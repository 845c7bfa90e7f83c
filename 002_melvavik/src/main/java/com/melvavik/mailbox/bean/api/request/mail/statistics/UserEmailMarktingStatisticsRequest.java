package com.melvavik.mailbox.bean.api.request.mail.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Tag open and click statistics of a user (mailbox user/emailMarketingTag*Statistics).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailMarktingStatisticsRequest implements Serializable {

    private static final long serialVersionUID = -5650071701468813109L;

    /**
     * the user
     */
    private String userId;

}
