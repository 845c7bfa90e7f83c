// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.exception;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A result code and its message. AgitgCode holds the built-in ones; ErrorDao fills others from
 * table error through BeanPropertyRowMapper (columns name, code, locale, description as message).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ErrorCode implements Serializable {

	private static final long serialVersionUID = 4129570331848125173L;

	/** name of the code, e.g. ILLEGAL_ARGUMENT */
	private String name;

	/** numeric code answered as ResponseMessage.status; 0 is success */
	private int code;

	/** locale of the message, e.g. en_US */
	private String locale;

	/** message shown for the code */
	private String message;

}
