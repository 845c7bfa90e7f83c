/*
 * Serializable Lombok holder for a named consumer setting with a pool size and a list of
 * ConsumerGroup entries.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ConsumerConfig implements Serializable {

	private static final long serialVersionUID = -6988722195337418558L;

	private String name;

	private int poolSize;

	/**
	 * Stays null when not set, because the builder gives this list no empty default.
	 */
	private List<ConsumerGroup> group;
}
