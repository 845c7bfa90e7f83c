package com.melvavik.mailbox.bean.api.request.param;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lists the system parameters (mailbox param/listSystemParam).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SystemParamRequest implements Serializable {

    private static final long serialVersionUID = 163336759589887383L;

    /**
     * type of the parameters
     */
    private int type;

}
