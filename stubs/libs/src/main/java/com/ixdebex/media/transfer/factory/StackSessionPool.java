// Stand-in for the maker's media transfer library: the process-wide pool of SFTP sessions to the image servers.
package com.ixdebex.media.transfer.factory;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.grep4j.core.model.ServerDetails;

/**
 * Keeps the connected sessions of each server on a stack and lends them out, at most the number
 * given to startPool at a time across all servers; a caller waits for a free one. The servers'
 * host keys are not checked: the image servers are the system's own.
 */
public final class StackSessionPool {

    private static final int SSH_PORT = 22;

    private static final int TIMEOUT = 30000;

    private final JSch jsch = new JSch();

    private final Map<ServerDetails, Deque<Session>> idle = new HashMap<>();

    private Semaphore permits;

    private StackSessionPool() {
    }

    private static class LazyHolder {
        private static final StackSessionPool INSTANCE = new StackSessionPool();
    }

    public static StackSessionPool getInstance() {
        return LazyHolder.INSTANCE;
    }

    /** Lets at most maxSession sessions be lent out at a time. */
    public synchronized void startPool(int maxSession) {
        permits = new Semaphore(maxSession, true);
    }

    /** Runs the work on an SFTP channel of a pooled session to the server. */
    void sftp(ServerDetails server, SftpWork work) throws IOException, InterruptedException {
        Semaphore lent = permits();
        lent.acquire();
        Session session = null;
        try {
            session = take(server);
            ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
            try {
                channel.connect(TIMEOUT);
                work.run(channel);
            } finally {
                channel.disconnect();
            }
        } catch (JSchException | SftpException e) {
            throw new IOException("SFTP " + server.getHost() + ": " + e.getMessage(), e);
        } finally {
            if (session != null && session.isConnected()) {
                synchronized (this) {
                    idle.computeIfAbsent(server, key -> new ArrayDeque<>()).push(session);
                }
            }
            lent.release();
        }
    }

    private synchronized Semaphore permits() {
        if (permits == null) {
            throw new IllegalStateException("StackSessionPool is not started");
        }
        return permits;
    }

    private Session take(ServerDetails server) throws JSchException {
        synchronized (this) {
            Deque<Session> stack = idle.get(server);
            while (stack != null && !stack.isEmpty()) {
                Session session = stack.pop();
                if (session.isConnected()) {
                    return session;
                }
            }
        }
        Session session = jsch.getSession(server.getUser(), server.getHost(),
                server.getPort() == null ? SSH_PORT : server.getPort());
        if (server.isPasswordRequired()) {
            session.setPassword(server.getPassword());
        }
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(TIMEOUT);
        return session;
    }

    /** What is done on a channel. */
    interface SftpWork {
        void run(ChannelSftp channel) throws SftpException;
    }
}
