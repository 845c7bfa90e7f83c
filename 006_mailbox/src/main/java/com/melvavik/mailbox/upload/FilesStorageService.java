/*
 * Declares one operation that processes an uploaded file together with a request object passed as
 * a Serializable, which each implementation casts to its own type.
 */
package com.melvavik.mailbox.upload;

import com.common.object.exception.DocException;

import java.io.IOException;
import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

public interface FilesStorageService {

	void handleFile(final Serializable serial, final MultipartFile file) throws DocException, IOException, Exception;
}
