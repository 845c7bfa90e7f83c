/*
 * Serializable request combining user id, keyword and locale strings with page and limit integers;
 * Lombok supplies accessors, constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.request.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FestivalEventSearch implements Serializable {
    private static final long serialVersionUID = 6190188949471126437L;

    private String userId;
    private String keyword;
    private String locale;
    /**
     * Primitive ints default to 0 when left unset, and no range is enforced here.
     */
    private int page;
    private int limit;
}
