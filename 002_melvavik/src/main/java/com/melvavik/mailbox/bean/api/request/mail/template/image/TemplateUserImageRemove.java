package com.melvavik.mailbox.bean.api.request.mail.template.image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes one of the user's template images (mailbox image/remove).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemplateUserImageRemove implements Serializable {

    private static final long serialVersionUID = -6348427298130341619L;

    /**
     * owner of the image
     */
    private String userId;

    /**
     * id of the image
     */
    private String id;

}
