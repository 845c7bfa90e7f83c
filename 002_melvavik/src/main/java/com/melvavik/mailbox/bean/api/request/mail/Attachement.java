package com.melvavik.mailbox.bean.api.request.mail;

import java.io.InputStream;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * les données en entrée de ma méthode
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Attachement implements Serializable {

    /**
     * uid
     */
    private static final long serialVersionUID = 2338630128079310318L;

    /**
     * fichier
     */
    private InputStream file;

    /**
     * taille du fichier
     */
    private long fileSize;

    /**
     * type du fichier
     */
    private String contentType;

    /**
     * nom du fichier
     */
    private String fileName;

}
