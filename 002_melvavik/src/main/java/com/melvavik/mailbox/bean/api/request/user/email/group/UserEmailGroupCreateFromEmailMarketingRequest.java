/*
 * Request holding two string identifiers, with Lombok generating accessors, equals, hashCode,
 * toString, a builder and both empty and all-field constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupCreateFromEmailMarketingRequest implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 1653551029032853155L;

	private String emailMarketingId;
	private String userUploadGroupEmailId;

}
