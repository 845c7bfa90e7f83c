/*
 * Response bean pairing a list of UserGroupEvent entries with an int total.
 */
package com.melvavik.mailbox.bean.api.response.event;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies a builder, both constructors, accessors, equals and hashCode.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserGroupEventInfo implements Serializable {
    /** UserGroupEvent */
    private List<UserGroupEvent> list;

    /** 總頁數 */
    private int total;
}
