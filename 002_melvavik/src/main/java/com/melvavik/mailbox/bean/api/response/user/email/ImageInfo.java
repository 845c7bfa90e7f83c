package com.melvavik.mailbox.bean.api.response.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Where an uploaded template image was stored.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 4133189038077485502L;

    /** Address of the image server. */
    private String host;

    /** Folder of the image on the server. */
    private String path;

    /** File name of the image. */
    private String filename;

}
