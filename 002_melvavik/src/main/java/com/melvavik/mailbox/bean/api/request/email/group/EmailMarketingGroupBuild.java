/*
 * Ties a user id, an email marketing id and a group id into one serializable request bean, with
 * the accessors, builder and constructors generated by Lombok.
 */
package com.melvavik.mailbox.bean.api.request.email.group;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * With NON_NULL, Jackson leaves any null field out of the JSON it writes, so an unset id is
 * omitted rather than sent as null.
 */
@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmailMarketingGroupBuild implements Serializable {

    private static final long serialVersionUID = -3783434916237811311L;

    private String userId;

    private String emailMarketingId;

    private String groupId;
}
