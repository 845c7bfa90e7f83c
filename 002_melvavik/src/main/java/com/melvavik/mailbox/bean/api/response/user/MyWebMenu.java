package com.melvavik.mailbox.bean.api.response.user;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A first-level entry of the web menu.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MyWebMenu implements Serializable {

    private static final long serialVersionUID = -511852407835749773L;

    /** Menu name. */
    private String name;

    /** Menu link. */
    private String link;

    /** Menu icon. */
    private String icon;

    /** Entries below it; null when it has none. */
    private List<ChildMenu> children;

}
