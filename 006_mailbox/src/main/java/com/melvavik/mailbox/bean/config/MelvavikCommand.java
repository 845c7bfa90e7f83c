/*
 * Holds the one recognised command, whose text form setchatroom is read through getCommand.
 */
package com.melvavik.mailbox.bean.config;

public enum MelvavikCommand {
    SETCHATROOM("setchatroom");

    private String command;

    MelvavikCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
