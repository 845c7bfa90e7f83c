/*
 * Serializable response holder with the same id, amount and afterAmount fields as
 * UserAssetAvailible, but Lombok equality never matches across the two classes.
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
@NoArgsConstructor
@Builder
public class UserAssetFreeze implements Serializable{
	private static final long serialVersionUID = 4359805845752510606L;
	private String id;
	/**
	 * Lombok equals uses BigDecimal.equals, which compares scale, so amounts 1.0 and 1.00 make two
	 * objects unequal.
	 */
	private BigDecimal amount;
	private BigDecimal afterAmount;
}
