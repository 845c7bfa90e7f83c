/*
 * Bundles marketing receiver detail entries with a total count for one response, serialized to
 * JSON without null fields.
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
public class MarketingReceiverDetailInfo implements Serializable {
	private static final long serialVersionUID = 4654745361201318936L;
	private List<MarketingReceiverDetail> list;
	/**
	 * Not computed from list, so a caller must set it explicitly; an unset value serializes as 0.
	 */
	private int total;
}
