package com.melvavik.mailbox.bean.api.response.email.image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One of the user's images, as listed for the template editor.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageFactor implements Serializable {

    private static final long serialVersionUID = -687030659125476335L;

    /** Image id. */
    private String id;

    /** Full address of the image: host, path and file name. */
    private String src;

    /** Image title. */
    private String title;

}
