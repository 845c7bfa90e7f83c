/*
 * Serializable description of a LINE chat: its ID, name, chat type and protocol. Lombok supplies
 * both constructors, accessors and a builder.
 */
package com.melvavik.mailbox.bean.dao.line;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class LineChatRoom implements Serializable {
    
    private static final long serialVersionUID = -6744228971469573764L;

    /**
     * LINE Chat Id
     */
    private String chatId;
    
    /**
     * Chat Name
     */
    private String name;
    
    /**
     * LINE chat type
     */
    private int chatType;
    
    /**
     * Left at 0 when the builder or no-args constructor does not set it.
     */
    private int protocol;
}
