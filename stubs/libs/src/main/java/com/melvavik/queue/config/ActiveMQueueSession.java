// Stand-in for the maker's queue library: the identity a producer or subscriber connects with.
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ActiveMQueueSession implements Serializable {

    private static final long serialVersionUID = -4316018850375386025L;

    /** broker user */
    private String username;
    /** broker password */
    @ToString.Exclude
    private String password;
    /** JMS client id of the connection (null: the pool's shared connection) */
    private String clientId;
}
