/*
 * Bundles an EmailMarketingStatus with a QueueInfo into one serializable Lombok value; the equals,
 * hashCode and toString that Data generates delegate to both fields.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatus;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueEmailMarketingStatus implements Serializable {
    private static final long serialVersionUID = 5137184063980126257L;
    /**
     * Neither field is transient, so Java serialization of this object also requires both field
     * types to be serializable.
     */
    private EmailMarketingStatus emailMarketingStatus;
    private QueueInfo queueInfo;
}
