/*
 * Serializable Lombok holder pairing a key with a value and its own pool size; ConsumerConfig
 * keeps a list of these.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ConsumerGroup implements Serializable {

	private static final long serialVersionUID = -5135177014269834302L;

	private String value;

	private String key;

	private int poolSize;
}
