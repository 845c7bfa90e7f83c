/*
 * Pairs a list of marketing receivers with a total for one response, and Jackson skips the list
 * when it is null.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.fasterxml.jackson.annotation.JsonInclude;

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
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MarketingReceiverInfo implements Serializable {
	private static final long serialVersionUID = 3414537808809258970L;
	private List<MarketingReceiver> list;
	/**
	 * Primitive int, so it always appears in JSON and reads 0 when no builder or setter assigned
	 * it.
	 */
	private int total;
}
