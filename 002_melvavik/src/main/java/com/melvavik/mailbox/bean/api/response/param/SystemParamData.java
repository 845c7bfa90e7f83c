package com.melvavik.mailbox.bean.api.response.param;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A system parameter row (table param).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SystemParamData implements Serializable {

    private static final long serialVersionUID = -4620582218081890573L;

    /** Parameter id; 007 keys its parameter map by it. */
    private int id;

    /** Parameter name. */
    private String name;

    /** Parameter value, often JSON. */
    private String content;

}
