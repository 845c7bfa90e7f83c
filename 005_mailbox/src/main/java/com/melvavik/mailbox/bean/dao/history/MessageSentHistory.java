/*
 * Serializable record of one sent message, holding its protocol type, config, reference and
 * message IDs, status, memo and expense. Lombok generates the constructors, accessors,
 * equals/hashCode and a builder.
 */
package com.melvavik.mailbox.bean.dao.history;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * NON_NULL can drop only the String fields from JSON, because the int and long fields are
 * primitives that are always written, with 0 when unset.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MessageSentHistory implements Serializable {

	private static final long serialVersionUID = 7473713486979977973L;
	
	/**
	 * protocol type
	 */
    private int protocolType;
    
    /**
     * Config ID
     */
    private String configId;
    
    /**
     * Reference ID
     */
    private String referenceId;
    
    /**
     * Message ID
     */
    private String messageId;
    
    private int status;
    
    /**
     * memo
     */
    private String memo;
    
    /**
     * expense
     */
    private long expense;
}
