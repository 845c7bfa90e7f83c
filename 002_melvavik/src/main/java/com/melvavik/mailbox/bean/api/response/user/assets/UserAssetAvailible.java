/*
 * Serializable response holder pairing an id with two BigDecimal amounts, made via the Lombok
 * builder or constructors, with generated accessors.
 */
package com.melvavik.mailbox.bean.api.response.user.assets;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class UserAssetAvailible implements Serializable{
	private static final long serialVersionUID = 8273235902099331268L;
	private String id;
	/**
	 * Both amounts stay null unless set; nothing here checks or derives afterAmount from amount.
	 */
	private BigDecimal amount;
	private BigDecimal afterAmount;
}
