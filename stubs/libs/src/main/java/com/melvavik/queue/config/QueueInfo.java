// Stand-in for the maker's queue library: which subscriber a message came to, handed to the handler.
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueInfo implements Serializable {

    private static final long serialVersionUID = -1848823520745010283L;

    /** JMS client id of the subscriber's connection */
    private String clientId;
    /** topic name */
    private String topic;
    /** subscription name */
    private String scribterName;
    /** number of the subscriber in its pool, from 1 */
    private int subscriber;
}
