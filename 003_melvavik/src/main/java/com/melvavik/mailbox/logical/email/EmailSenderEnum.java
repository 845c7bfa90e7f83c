/*
 * Maps a host string to one of three mail providers, each carrying a company label, an SMTP host
 * and a group domain.
 */
package com.melvavik.mailbox.logical.email;

import lombok.Getter;

@Getter
public enum EmailSenderEnum {
    GOOGLE("Google", "smtp.gmail.com", "gmail.com"),
    YAHOO("Yahoo", "smtp.mail.yahoo.com", "yahoo.com"),
    AMAZON("Amazon", "amazonaws.com", "amazonaws.com"),
    ;
    private String compay;
    private String domain;
    private String group;

    EmailSenderEnum(String compay, String domain, String group) {
        this.compay = compay;
        this.domain = domain;
        this.group = group;
    }

    public static EmailSenderEnum fetchDomain(String d) {
        for (EmailSenderEnum e : EmailSenderEnum.values()) {
            // Substring match, so the first constant in declaration order wins:
            // "smtp.gmail.com:587" gives GOOGLE, and no match returns null.
            if (d.contains(e.domain)) {
                return e;
            }
        }
        return null;
    }
}
