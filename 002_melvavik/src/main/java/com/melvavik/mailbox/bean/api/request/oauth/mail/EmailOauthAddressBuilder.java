/*
 * Carries an oauth ID and an address as a serializable value; Lombok generates its accessors,
 * equals/hashCode and a static builder().
 */
package com.melvavik.mailbox.bean.api.request.oauth.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class EmailOauthAddressBuilder implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1747660834243467218L;
    /**
     * 系统ID
     */
    private String oauthId;
    /**
     * 企业邮箱地址
     */
    private String address;
}
