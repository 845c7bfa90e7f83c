/*
 * Serializable per-user counters of sent, failed and queued items, with Lombok getters, setters, a
 * builder and both constructors.
 */
package com.melvavik.mailbox.bean.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserStatisticsData implements Serializable {
    private static final long serialVersionUID = 681924589903026393L;
    private long sent;
    private long fail;
    private long queue;
}
