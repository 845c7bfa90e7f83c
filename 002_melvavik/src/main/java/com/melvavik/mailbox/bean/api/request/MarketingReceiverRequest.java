/*
 * Serializable Lombok data holder naming an email marketing id with page and limit; both ints stay
 * zero when the builder leaves them unset.
 */
package com.melvavik.mailbox.bean.api.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MarketingReceiverRequest implements Serializable {

	private static final long serialVersionUID = 9143269248741469095L;

	private String emailMarketingId;

	private int page;

	private int limit;
}
