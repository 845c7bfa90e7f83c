/*
 * Serializable bean that names a scheduled job by name and group, with its fire time kept as a
 * plain string rather than a date type.
 */
package com.melvavik.mailbox.bean.api.response.schedule;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScheduleJob implements Serializable {
    private static final long serialVersionUID = -1231015072762428306L;

    /** 排程名稱 */
    private String name;

    /** 排程分組 */
    private String group;

    /** 排程觸發時間 */
    private String firetime;
}
