// Stand-in for the maker's mail library: the mail server and the sender a mail goes out through.
package com.melvavik.email.sender;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailConfiguration implements Serializable {

    private static final long serialVersionUID = -5288470466530011634L;

    /** mail server host */
    private String host;
    /** mail server port */
    private int port;
    /** transport protocol, e.g. smtp or smtps (null: smtp) */
    private String protocol;
    /** log in to the server with username and password */
    private boolean isAuth;
    /** login user */
    private String username;
    /** login password */
    @ToString.Exclude
    private String password;
    /** From address */
    private String sender;
    /** From name */
    private String senderName;
    /** switch to TLS with STARTTLS */
    private boolean isStartTls;
}
