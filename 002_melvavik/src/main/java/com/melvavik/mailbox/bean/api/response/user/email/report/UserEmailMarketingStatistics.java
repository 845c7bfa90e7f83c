/*
 * Serializable bean carrying three email-marketing pool counts as long values, with Lombok
 * accessors, builder and constructors; any count left unset reads as 0.
 */
package com.melvavik.mailbox.bean.api.response.user.email.report;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailMarketingStatistics implements Serializable {
    private static final long serialVersionUID = -606976856699778431L;
    //可营销总数
    private long mySentableTotal;
    //营销剩余池
    private long myLastSendableTotal;
    //可营销池总数
    private long readySendableTotal;
}
