package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WebMenu implements Serializable {

    private static final long serialVersionUID = 327781887315369449L;

    /**
     * The id is a primitive, so an unset id reads 0, not null.
     */
    int id;

    /** The web menu parent name. */
    String parentName;
    /** The web menu parent link. */
    String parentLink;
    /** The web menu parent icon. */
    String parentIcon;

    /** The menu child count. */
    int childNum;
    /** The menu name. */
    String name;
    /** The menu link. */
    String link;

}
