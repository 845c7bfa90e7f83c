/*
 * Holds a configuration id, its setting as raw bytes, and three int counters, with
 * Lombok-generated accessors, equality and toString.
 */
package com.melvavik.mailbox.bean.dao.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@ToString
@Data
public class UserEmailConfiguration implements Serializable {

    private static final long serialVersionUID = 1513804570114062909L;

    private String id;

    /**
     * Lombok compares and prints array fields by content, using Arrays.equals and Arrays.toString.
     */
    private byte[] encryptSetting;

    private int successTimes;

    private int maxTransaction;

    private int diff;

}
