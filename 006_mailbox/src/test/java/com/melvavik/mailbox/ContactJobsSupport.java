package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the contact group, public group, tag and event tests share: a user and a group made
 * through the jobs, contacts added through the public subscribe job, and reading the answers.
 */
abstract class ContactJobsSupport extends MailboxTestBase {

    protected String newUser() {
        return (String) data(post("user/register",
                Map.of("email", uniqueEmail(), "name", "Owner", "picture", "http://127.0.0.1/p.png"))).get("userId");
    }

    protected static String uniqueName(String prefix) {
        return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Creates a group through usermail/createEmailGroup and returns its id. */
    protected String newGroup(String userId, String name) {
        assertEquals(0, post("usermail/createEmailGroup", Map.of("userId", userId, "name", name)).getStatus());
        return jdbc.queryForObject("select id from user_upload_group_email where user_id = ? and name = ?",
                String.class, userId, name);
    }

    /** Adds one outside contact to a group through emailgroup/subscribe. */
    protected ResponseMessage subscribe(String groupId, String email, String name) {
        return post("emailgroup/subscribe", Map.of("id", groupId, "email", email, "name", name));
    }

    protected String emailInfoId(String userId, String email) {
        return jdbc.queryForObject("select B.id from email A join email_info B on B.email_id = A.id "
                + "where A.email = ? and B.user_id = ?", String.class, email, userId);
    }

    protected int status(String path, Object body) {
        return post(path, body).getStatus();
    }

    protected int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    protected static Map<?, ?> data(ResponseMessage answer) {
        assertEquals(0, answer.getStatus(), answer.getMessage());
        return (Map<?, ?>) answer.getData();
    }

    /** The first row of a list in an answer. */
    protected static Map<?, ?> first(Object list) {
        return (Map<?, ?>) ((List<?>) list).get(0);
    }
}
