/*
 * Enum of constants that each pair a category string and a freeze key with two signed BigDecimal
 * deltas, read through getters: one applied to the asset amount and one to the frozen amount. For
 * example, EMAIL_OUTCOME moves asset by -1 and freeze by +1, and EMAIL_OUTCOME_CANCEL applies the
 * opposite signs.
 */
package com.melvavik.schedule.config;

import java.math.BigDecimal;

public enum UserAssetsEnum {
	EMAIL_INCOME("EMAIL", "EMAIL_IN", new BigDecimal(1), new BigDecimal(-1)),
	/**
	 * Unlike the other cancel constant, this one leaves the asset delta at zero and only lowers
	 * the frozen amount by one.
	 */
	EMAIL_INCOME_CANCEL("EMAIL", "EMAIL_IN", new BigDecimal(0), new BigDecimal(-1)),
	EMAIL_OUTCOME("EMAIL", "EMAIL_OUT", new BigDecimal(-1), new BigDecimal(1)),
	EMAIL_OUTCOME_CANCEL("EMAIL", "EMAIL_OUT", new BigDecimal(1), new BigDecimal(-1));
	
	private String param;
	private String freeze;
	private BigDecimal assetBuffer;
	private BigDecimal freezeBuffer;

	UserAssetsEnum(String param, String freeze, BigDecimal assetBuffer, BigDecimal freezeBuffer)
	{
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
