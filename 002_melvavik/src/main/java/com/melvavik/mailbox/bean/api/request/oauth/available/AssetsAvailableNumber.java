package com.melvavik.mailbox.bean.api.request.oauth.available;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks whether a user still has an amount of an asset (oauth asset/validate).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AssetsAvailableNumber implements Serializable {

    private static final long serialVersionUID = -65258863039449304L;

    /**
     * the user, used when no key is given
     */
    private String userId;

    /**
     * the user's oauth key, used first when given
     */
    private String key;

    /**
     * name of a UserAssetsEnum constant
     */
    private String field;

    /**
     * amount of the asset
     */
    private BigDecimal number;

}
