/*
 * Serializable carrier for one mail-open event: the link and receiver identifiers, plus the client
 * IP and user agent string.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMailOpen implements Serializable {
    private static final long serialVersionUID = -8005281451517201839L;
    private String linkId;
    private String receiverId;
    private String clientIp;
    private String userAgent;
}
