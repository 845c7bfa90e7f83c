/*
 * Serializable Lombok bean that pairs one UserEmailGroupInfo with a list of
 * EmailMarketingGroupEmail entries held in choose.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmailMarketingEnableEmailGroupInfo implements Serializable {
	private static final long serialVersionUID = 4025031428894577367L;
	
	private UserEmailGroupInfo info;
	
	/**
	 * Stays null, not an empty list, when the builder does not set it.
	 */
	private List<EmailMarketingGroupEmail> choose;
}
