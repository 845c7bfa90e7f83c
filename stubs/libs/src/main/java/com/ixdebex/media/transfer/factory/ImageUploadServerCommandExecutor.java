// Stand-in for the maker's media transfer library: uploads a file to an image server over SFTP.
package com.ixdebex.media.transfer.factory;

import com.ixdebex.media.transfer.bean.UploadedFileRequest;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.IOException;

import org.grep4j.core.model.ServerDetails;

public class ImageUploadServerCommandExecutor {

    private final ServerDetails serverDetails;

    private final UploadedFileRequest request;

    public ImageUploadServerCommandExecutor(ServerDetails serverDetails, UploadedFileRequest request) {
        this.serverDetails = serverDetails;
        this.request = request;
    }

    /**
     * Writes the request's stream to its dest path, making the missing folders first. The stream
     * is read to its end and left open. The session comes from the given pool, or from the
     * process-wide one when it is null.
     */
    public void execute(StackSessionPool pool) throws IOException, InterruptedException {
        (pool == null ? StackSessionPool.getInstance() : pool).sftp(serverDetails, channel -> {
            makeFolders(channel, request.getDest());
            channel.put(request.getUploadfile(), request.getDest());
        });
    }

    private static void makeFolders(ChannelSftp channel, String file) throws SftpException {
        int last = file.lastIndexOf('/');
        for (int i = file.indexOf('/', 1); i > 0 && i <= last; i = file.indexOf('/', i + 1)) {
            String folder = file.substring(0, i);
            try {
                channel.stat(folder);
            } catch (SftpException missing) {
                if (missing.id != ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                    throw missing;
                }
                try {
                    channel.mkdir(folder);
                } catch (SftpException e) {
                    // another upload may have made it meanwhile
                    channel.stat(folder);
                }
            }
        }
    }
}
