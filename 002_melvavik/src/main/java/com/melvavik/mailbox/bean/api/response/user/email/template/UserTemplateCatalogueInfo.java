/*
 * Pairs a list of UserTemplateCatalogue entries with an int total that is set independently of the
 * list's size; Lombok supplies accessors, builder and constructors.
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
public class UserTemplateCatalogueInfo implements Serializable {

	private static final long serialVersionUID = -4895742752093330169L;

	private List<UserTemplateCatalogue> list;
	private int total;
 
}
