// Stand-in for the maker's queue library: the topic and the subscription name.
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
public class PublishScribter implements Serializable {

    private static final long serialVersionUID = 7724186215393606497L;

    /** topic name */
    private String topic;
    /** name of the subscription the subscribers share (null: each subscriber on its own) */
    private String scribterName;
}
