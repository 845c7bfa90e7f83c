/*
 * Serializable result page for the email report, pairing a list of UserEmail rows with a total
 * that is set on its own rather than computed from the list.
 */
package com.melvavik.mailbox.bean.api.response.user.email.report;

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
public class UserEmailInfoReport implements Serializable {
    private static final long serialVersionUID = -4332668908044679950L;
    private List<UserEmail> list;
    private int total;
}
