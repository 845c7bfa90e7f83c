// Stand-in for the maker's media transfer library: deletes a file on an image server over SFTP.
package com.ixdebex.media.transfer.factory;

import java.io.IOException;

import org.grep4j.core.model.ServerDetails;

public class ImageDeleteServerCommandExecutor {

    private final ServerDetails serverDetails;

    private final String path;

    public ImageDeleteServerCommandExecutor(ServerDetails serverDetails, String path) {
        this.serverDetails = serverDetails;
        this.path = path;
    }

    /**
     * Removes the file at the path. The session comes from the given pool, or from the
     * process-wide one when it is null.
     */
    public void execute(StackSessionPool pool) throws IOException, InterruptedException {
        (pool == null ? StackSessionPool.getInstance() : pool).sftp(serverDetails, channel -> channel.rm(path));
    }
}
