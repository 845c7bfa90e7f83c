/*
 * Serializable trigger event holding an id, trigger name, corn, event text and numeric event id.
 * Lombok generates the accessors, equals/hashCode, builder and both constructors.
 */
package com.melvavik.schedule.bean.trigger;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ActivityTriggerEvent implements Serializable {
    private static final long serialVersionUID = -1727915504398895116L;
    private String id;

    private String corn;

    private String triggerName;

    private String event;

    private Integer eventId;
}
