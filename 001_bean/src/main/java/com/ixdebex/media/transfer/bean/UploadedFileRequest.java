/*
 * Pairs an upload's input stream with its destination, set in the constructor and only read back
 * by getters; no code here reads or closes the stream.
 */
package com.ixdebex.media.transfer.bean;

import java.io.InputStream;
import java.io.Serializable;

/**
 * store the request of upload a file
 * 
 */
public class UploadedFileRequest implements Serializable {
	
	private static final long serialVersionUID = -7443527982881172304L;
	
	/* the file to upload */
	private InputStream uploadfile;
	/* destination of the file */
	private String dest;
    
    /**
     * Keeps both arguments exactly as given, with no null check.
     */
    public UploadedFileRequest(InputStream is, String dest) {
		this.uploadfile = is;
		this.dest = dest;
	}

	public InputStream getUploadfile() {
		return uploadfile;
	}

	public String getDest() {
		return dest;
	}

	@Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("UploadedFileRequest [uploadfile=");
        // Appends the stream object's string form, not the data it carries.
        builder.append(uploadfile);
        builder.append(",\n dest=");
        builder.append(dest);
        builder.append("]");
        return builder.toString();
    }
}
