/*
 * Parameters for a template image: the owning user, an email marketing identifier, and an integer
 * width and height.
 */
package com.melvavik.mailbox.bean.api.request.mail.template.image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageParam implements Serializable {
    private static final long serialVersionUID = 2834635977361459136L;
    private String userId;
    private String  emailMarketingId;
   /**
    * Width and height are plain ints, so unset dimensions read as zero rather than null.
    */
   private int width;
   private int height;
}
