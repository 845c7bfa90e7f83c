/*
 * Carries a marketing email id and an email config id as request input; Lombok supplies accessors,
 * a builder and toString, while the hand-written equals and hashCode below compare and hash only
 * these two ids.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * les données en entrée de ma méthode
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class EmailMarketingRequest implements Serializable {

    /**
     * uid
     */
    private static final long serialVersionUID = 2450311577079651963L;

    /**
     * emailMarketingId
     */
    private String emailMarketingId;

    /**
     * emailConfigId
     */
    private String emailConfigId;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match rather than instanceof means a subclass instance never equals an
        // instance of this class.
        if (getClass() != obj.getClass())
            return false;
        EmailMarketingRequest other = (EmailMarketingRequest) obj;
        // A null id matches only a null id; otherwise String equality decides.
        if (emailConfigId == null) {
            if (other.emailConfigId != null)
                return false;
        } else if (!emailConfigId.equals(other.emailConfigId))
            return false;
        if (emailMarketingId == null) {
            if (other.emailMarketingId != null)
                return false;
        } else if (!emailMarketingId.equals(other.emailMarketingId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id adds 0, so with both ids null the result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((emailConfigId == null) ? 0 : emailConfigId.hashCode());
        result = prime * result + ((emailMarketingId == null) ? 0 : emailMarketingId.hashCode());
        return result;
    }
}
