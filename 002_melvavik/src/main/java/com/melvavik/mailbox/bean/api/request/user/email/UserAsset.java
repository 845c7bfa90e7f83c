/*
 * Serializable record pairing a user id with a long number and a field string; Lombok generates
 * its accessors, equals, hashCode, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserAsset implements Serializable {

    private static final long serialVersionUID = 8654328231430193336L;

    private String userId;
    private long number;
    private String field;
}
