/*
 * Carries one marketing mail's subject, tags, attachment figures, receiver and result counts,
 * status, schedule and start and end times. Lombok supplies accessors and both constructors, but
 * there is no builder.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.melvavik.mailbox.bean.api.response.email.tag.MailTag;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Jackson's NON_NULL rule drops only null strings and a null tags list from the JSON. Every int
 * and long field is always written, as 0 when unset.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserMarketingReceiver implements Serializable {
    private static final long serialVersionUID = -6089049079822471263L;

    private String subject;
    private String emailMarketingId;
    private List<MailTag> tags;
    private int attachmentNum;
    private int attachmentTotalSize;
    private int receiverNum;
    private int expectNum;
    private int successNum;
    private int failNum;
    private int status;
    private String memo;
    private int scheduleStatus;
    private String modifyTime;
    private String groupId;
    private String groupName;
    private String scheduleTime;
    private int scheduleType;
    private int receiverConvertingNum;
    private int open;
    private int click;
    private long startTime;
    private long endTime;
}
