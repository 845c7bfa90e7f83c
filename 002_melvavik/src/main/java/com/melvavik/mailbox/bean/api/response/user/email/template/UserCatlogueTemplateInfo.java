/*
 * Holds a list of UserCatlogueTemplate entries paired with a separate int total, as a serializable
 * Lombok bean built through its builder or setters.
 */
package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor 
@AllArgsConstructor
public class UserCatlogueTemplateInfo implements Serializable {

	private static final long serialVersionUID = -8637127663635881046L;

	private List<UserCatlogueTemplate> list;
	private int total;
 
}
