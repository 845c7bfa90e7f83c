/*
 * Matches EmailClickTimer field for field: two string ids and a double timer, with Lombok
 * accessors and builder.
 */
package com.melvavik.mailbox.bean.api.response.user.email.click;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EmailOpenTimer implements Serializable {
    private static final long serialVersionUID = -1252587011855884958L;

    private String emailInfoId;

    private String emailMarketingId;

    /**
     * An unset value reads 0.0, the same as a real zero.
     */
    private double timer;
}
