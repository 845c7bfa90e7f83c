package com.melvavik.mailbox.bean.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An image server, read from the JSON list of the IMAGE_Server system parameter.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SFTPServerDetail implements Serializable {

    private static final long serialVersionUID = 4925306119735310211L;

    /** SFTP host */
    private String host;

    /** SFTP port */
    private Integer port;

    /** login user */
    private String user;

    /** login password */
    private String password;

    /** folder on the server that the images are put under */
    private String path;

    /** public address that serves the images */
    private String url;
}
