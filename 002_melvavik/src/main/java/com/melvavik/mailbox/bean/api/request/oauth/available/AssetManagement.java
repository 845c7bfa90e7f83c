package com.melvavik.mailbox.bean.api.request.oauth.available;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Takes an amount off a user's asset (oauth asset/manage, asset/trade).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AssetManagement implements Serializable {

    private static final long serialVersionUID = -4499109389936155570L;

    /**
     * the user
     */
    private String userId;

    /**
     * the user's oauth key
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
