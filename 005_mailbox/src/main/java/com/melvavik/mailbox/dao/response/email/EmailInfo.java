package com.melvavik.mailbox.dao.response.email;

import java.io.Serializable;

import liqp.parser.Inspectable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The receiver behind a marketing_receiver id. As a liqp Inspectable it is the model of a link
 * template, so a link can hold {{email}}, {{name}} and {{gender}}.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailInfo implements Serializable, Inspectable {
	private static final long serialVersionUID = -6429016203554780147L;

	/**
	 * receiver's e-mail address
	 */
	private String email;
	/**
	 * receiver's name; null when the address has no email_info row
	 */
	private String name;
	/**
	 * receiver's gender code; null when the address has no email_info row
	 */
	private Integer gender;

}
