/*
 * Asset operations for the EMAIL category, each pairing a freeze key with two signed BigDecimal
 * amounts of -1, 0 or 1.
 */
package com.melvavik.mailbox.config;

import java.math.BigDecimal;

public enum UserAssetsEnum {
	EMAIL_INCOME("EMAIL", "EMAIL_IN", new BigDecimal(1L), new BigDecimal(-1L)),
	EMAIL_INCOME_CANCEL("EMAIL", "EMAIL_IN", new BigDecimal(0L), new BigDecimal(-1L)),
	EMAIL_OUTCOME("EMAIL", "EMAIL_OUT", new BigDecimal(-1L), new BigDecimal(1L)),
	EMAIL_OUTCOME_CANCEL("EMAIL", "EMAIL_OUT", new BigDecimal(1L), new BigDecimal(-1L));
	
	private String param;
	private String freeze;
	/**
	 * Paired with freezeBuffer. EMAIL_OUTCOME holds (-1, +1), and EMAIL_OUTCOME_CANCEL holds (+1,
	 * -1), its exact negation. EMAIL_INCOME holds (+1, -1), and EMAIL_INCOME_CANCEL holds (0, -1).
	 */
	private BigDecimal assetBuffer;
	private BigDecimal freezeBuffer;
	
	private UserAssetsEnum(String param, String freeze, BigDecimal assetBuffer, BigDecimal freezeBuffer) {
		this.param = param;
		this.freeze = freeze;
		this.assetBuffer = assetBuffer;
		this.freezeBuffer = freezeBuffer;
	}

	public String getParam() {
		return param;
	}

	public String getFreeze() {
		return freeze;
	}

	public BigDecimal getAssetBuffer() {
		return assetBuffer;
	}

	public BigDecimal getFreezeBuffer() {
		return freezeBuffer;
	}
	
}
