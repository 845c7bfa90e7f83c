/*
 * Groups user id, marketing-email id, link and title strings into a serializable value; Lombok
 * generates constructors, builder, accessors, equality and toString.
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
public class EmailMarketingLink implements Serializable {
    private static final long serialVersionUID = 3054571601489357468L;

    /**
     * The all-argument constructor takes the fields in this declared order.
     */
    String userId;
    String emailMarketingId;
    String link;
    String title;
}
