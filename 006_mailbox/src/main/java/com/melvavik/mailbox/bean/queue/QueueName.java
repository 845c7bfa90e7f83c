/*
 * Each constant pairs a queue name with an optional message property key and value: EmailSender
 * and UserEmail use the JMS group property JMSXGroupID, EmailReceiver uses convert=emailMarketing,
 * and the others leave both empty.
 */
package com.melvavik.mailbox.bean.queue;

public enum QueueName {
    EmailSender("email-sender","JMSXGroupID",""),
    Telegram("telegram-sender","",""),
    UserEmail("user-email", "JMSXGroupID",""),
    EmailReceiver("email-receiver","convert", "emailMarketing"),
    EmailSchedulde("email-schedule","",""),
    ;
    private String name;
    private String groupKey;
    private String groupValue;

    QueueName(String name, String groupKey, String groupValue) {
        this.name = name;
        this.groupKey = groupKey;
        this.groupValue = groupValue;
    }

    public String getName() {
        return name;
    }
    public String getGroupKey() {
        return groupKey;
    }

    public String getGroupValue() {
        return groupValue;
    }
}
