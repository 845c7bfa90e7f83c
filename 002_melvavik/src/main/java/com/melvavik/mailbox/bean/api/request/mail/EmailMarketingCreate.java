package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * les données en entrée de ma méthode
 *
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingCreate implements Serializable {

    /**
     * uid
     */
    private static final long serialVersionUID = -3299242903165848153L;

    /**
     * user id
     */
    private String userId;

    /**
     * subject
     */
    private String subject;

    /**
     * type
     */
    private int type;

}
