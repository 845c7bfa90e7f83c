package com.melvavik.mailbox.bean.api.response.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A second-level entry of the web menu.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChildMenu implements Serializable {

    private static final long serialVersionUID = -5450634462073624845L;

    /** Menu name. */
    private String name;

    /** Menu link. */
    private String link;

}
