/*
 * Carries a protocol configuration together with marketing email details in one serializable
 * value, built through the generated builder or either constructor, and Jackson omits whichever of
 * the two is null.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfig;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EmailMarketingSendInfo implements Serializable {
	/**
	 * Fixed id that Java serialization checks when reading a stored instance back.
	 */
	private static final long serialVersionUID = 4763481840846844326L;
	private ProtocolConfig protocol;
	private EmailMarketingInfo emailMarketingInfo;
}
