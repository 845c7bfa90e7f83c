/*
 * Serializable entry holding String type and date plus an int num, with every member besides the
 * fields generated by Lombok.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserReceiverEventStatistics implements Serializable {
    private static final long serialVersionUID = 8012515590759929128L;
    private String type;
    /**
     * Kept as a plain String, so its format is whatever the caller supplies.
     */
    private String date;
    private int num;

}
