/*
 * Serializable response holder wrapping a single BigDecimal number, with Lombok accessors, builder
 * and both constructors.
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
public class EmailAvailableSend implements Serializable{
	private static final long serialVersionUID = 7067396041651549785L;
	/**
	 * Stays null unless set; BigDecimal holds exact decimal values without floating-point
	 * rounding.
	 */
	private BigDecimal number;
}
