/*
 * Holds a list of UserUploadEmail entries beside an int count, with Lombok-generated accessors,
 * equality, builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserUploadEmailInfo implements Serializable {
    private static final long serialVersionUID = -8328928501315016468L;

    private List<UserUploadEmail> list;

    /**
     * Stored on its own, so it need not match the list size.
     */
    private int total;
}
