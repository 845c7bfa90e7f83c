/*
 * Holds a receiver's ids and an int type, and its Lombok setters return this, so assignments can
 * be chained after construction.
 */
package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Accessors(chain = true)
public class MailReceiverNew implements Serializable {

    private String id;

    private String emailId;

    private String userUploadGgroupEmailId;

    private String emailMarketingId;

    private int type;

}
