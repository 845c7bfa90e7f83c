// Stand-in for the image server that the project uploads to and deletes from over SFTP: an Apache
// MINA SSHD server with one password user and a file system rooted at a local folder.
package com.melvavik.outside;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import lombok.extern.slf4j.Slf4j;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class SftpServer {

    @Value("${outside.sftp.host}")
    private String host;

    @Value("${outside.sftp.port}")
    private int port;

    @Value("${outside.sftp.user}")
    private String user;

    @Value("${outside.sftp.password}")
    private String password;

    @Value("${outside.sftp.root}")
    private String root;

    @Value("${outside.sftp.host-key}")
    private String hostKey;

    private SshServer server;

    @PostConstruct
    public void start() throws Exception {
        Path rootDir = Files.createDirectories(Paths.get(root).toAbsolutePath());
        Path keyFile = Paths.get(hostKey).toAbsolutePath();
        Files.createDirectories(keyFile.getParent());
        server = SshServer.setUpDefaultServer();
        server.setHost(host);
        server.setPort(port);
        // The host key is not provisioned: SSHD generates a key pair on the first start, writes it
        // to keyFile and reuses it from there on.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(keyFile));
        server.setPasswordAuthenticator((name, pass, session) -> user.equals(name) && password.equals(pass));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(rootDir));
        server.start();
        log.info("SFTP server listening on {}:{} for user {}, root {}", host, port, user, rootDir);
    }

    @PreDestroy
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
    }
}
