// Stand-in for the maker's mail library: one mail to send.
package com.melvavik.email.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailInfo implements Serializable {

    private static final long serialVersionUID = 3907312456237795710L;

    /** subject */
    private String subject;
    /** body, sent as HTML */
    private String content;
    /** addresses the mail goes to */
    private List<String> recipientors;
}
