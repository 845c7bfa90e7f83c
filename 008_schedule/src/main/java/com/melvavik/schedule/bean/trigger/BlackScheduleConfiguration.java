/*
 * Serializable Lombok data holder for a single setting, activeMQServer, with no-argument and
 * all-argument constructors.
 */
package com.melvavik.schedule.bean.trigger;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BlackScheduleConfiguration implements Serializable {
    private static final long serialVersionUID = 327563827078605948L;

    private String activeMQServer;

}
