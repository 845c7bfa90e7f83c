/*
 * Wraps one emailMarketingId string in a serializable value object; Lombok generates its
 * constructors, builder, accessors, equality and toString.
 */
package com.melvavik.mailbox.bean.api.request.user.email.link;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Builder
public class EmailLinkByEmailMarketingId implements Serializable {
    /**
     * Keep this fixed, because changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -2428426215392818959L;

    String emailMarketingId;
}
