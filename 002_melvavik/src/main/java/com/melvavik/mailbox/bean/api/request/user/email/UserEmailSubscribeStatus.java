/*
 * Serializable pair of a user id and an id with an integer status, built through Lombok's builder
 * or either generated constructor.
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
public class UserEmailSubscribeStatus implements Serializable {

    private static final long serialVersionUID = 1096089771071181426L;

    private String userId;
    private String id;
    private int status;
}
