/*
 * Exercises the sender-config endpoints over HTTP and inspects the email_config and
 * user_email_config rows behind them. The helpers are static and take the test instance, so they
 * can be called with any MailboxTestBase. createConfig goes through protocol/create, which sends a
 * real test mail, while insertConfig writes rows directly to fill the per-user limit without one.
 * Settings are stored encrypted per user, and decryptedSetting reads the user's secret_key and
 * secret_code and decrypts with MelvavikEncrypt to check what was stored. A distinct
 * maxTransaction per test is used to find the created row again.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.utils.MelvavikEncrypt;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Sender configs: protocol/create (test mail to the SMTP sink on 3025), updateConfig, deleteConfig,
 * listConfig and findConfig.
 */
class SenderConfigJobsTest extends MailboxTestBase {

    /**
     * Registers a user with a unique email and returns the id from the response data.
     */
    static String newUser(MailboxTestBase t) {
        ResponseMessage r = t.post("user/register", Map.of("email", uniqueEmail(), "name", "Sender", "picture", "p"));
        return (String) ((Map<?, ?>) r.getData()).get("userId");
    }

    /**
     * A mutable map so tests can put or remove single fields. Authentication and STARTTLS are off,
     * and the password is fixed so later checks of the decrypted setting can look for it.
     */
    static Map<String, Object> smtp(String username, int port, int maxTransaction) {
        Map<String, Object> email = new HashMap<>();
        email.put("sender", "news@shop.com");
        email.put("senderName", "Shop News");
        email.put("username", username);
        email.put("password", "secret-pw");
        email.put("host", "127.0.0.1");
        email.put("port", port);
        email.put("isAuth", false);
        email.put("isStartTls", false);
        email.put("maxTransaction", maxTransaction);
        return email;
    }

    /** Creates an SMTP config through the job and returns its user_email_config id. */
    static String createConfig(MailboxTestBase t, String userId, int maxTransaction) {
        // The random eight-character prefix keeps usernames apart across tests.
        String username = UUID.randomUUID().toString().substring(0, 8) + "@shop.com";
        ResponseMessage r = t.post("protocol/create", Map.of("userId", userId, "email", smtp(username, 3025, maxTransaction)));
        // The service message is passed as the failure text, so a refused create explains itself.
        assertEquals(0, r.getStatus(), r.getMessage());
        // The row is looked up by maxTransaction, so each caller uses a value that no other config
        // of that user has.
        return t.jdbc.queryForObject("select A.id from user_email_config A join email_config B on B.id = A.email_config_id"
                + " where A.user_id = ? and B.max_transaction = ?", String.class, userId, maxTransaction);
    }

    /** Stores a config row and its link as saveEmailConfig does (no setting), returning the link id. */
    static String insertConfig(MailboxTestBase t, String userId) {
        // These rows have no encrypt_setting and no test mail is sent; they are used only to reach
        // the config limit.
        String configId = UUID.randomUUID().toString().replace("-", "");
        String linkId = UUID.randomUUID().toString().replace("-", "");
        t.jdbc.update("insert into email_config(id, sender, type, max_transaction) values (?, 'S', 1, 1)", configId);
        t.jdbc.update("insert into user_email_config(id, user_id, email_config_id) values (?, ?, ?)", linkId, userId, configId);
        return linkId;
    }

    private String decryptedSetting(String userId, String linkId) throws Exception {
        // secret_key is read as bytes and secret_code as a string; decryptSetting takes these two
        // along with the stored setting.
        Map<String, Object> key = jdbc.queryForMap("select secret_key, secret_code from user where id = ?", userId);
        byte[] setting = jdbc.queryForObject("select B.encrypt_setting from user_email_config A join email_config B"
                + " on B.id = A.email_config_id where A.id = ?", byte[].class, linkId);
        return MelvavikEncrypt.getInstance().decryptSetting((byte[]) key.get("secret_key"), (String) key.get("secret_code"), setting);
    }

    @Test
    void createSendsTestMailAndStoresEncryptedSetting() throws Exception {
        String userId = newUser(this);
        String linkId = createConfig(this, userId, 7);

        Map<String, Object> row = jdbc.queryForMap("select B.sender, B.type, B.encrypt_setting from user_email_config A"
                + " join email_config B on B.id = A.email_config_id where A.id = ?", linkId);
        assertEquals("Shop News", row.get("sender"));
        assertEquals(1, row.get("type"));
        // The stored setting is PGP-armored text, not plain JSON.
        assertTrue(new String((byte[]) row.get("encrypt_setting"), StandardCharsets.UTF_8).contains("BEGIN PGP MESSAGE"));
        // After decryption the password appears in clear in the setting JSON.
        assertTrue(decryptedSetting(userId, linkId).contains("\"password\":\"secret-pw\""));

        // nothing listens on port 1: the test mail fails and nothing is stored
        ResponseMessage bad = post("protocol/create", Map.of("userId", userId, "email", smtp("x@shop.com", 1, 8)));
        assertEquals(1, bad.getStatus());
        assertEquals(1, jdbc.queryForObject("select count(*) from user_email_config where user_id = ?", Integer.class, userId));
    }

    @Test
    void createChecksFieldsAndConfigLimit() {
        String userId = newUser(this);
        Map<String, Object> email = smtp("a@shop.com", 1, 1);
        // A blank password is named in the message. A username that is not an address and an empty
        // userId both give 2.
        email.put("password", " ");
        assertEquals("Password is null", post("protocol/create", Map.of("userId", userId, "email", email)).getMessage());
        email = smtp("not-an-address", 1, 1);
        assertEquals(2, post("protocol/create", Map.of("userId", userId, "email", email)).getStatus());
        assertEquals(2, post("protocol/create", Map.of("userId", "", "email", smtp("a@shop.com", 1, 1))).getStatus());

        // level 1 allows 5 configs; the check refuses a sixth
        for (int i = 0; i < 5; i++) {
            insertConfig(this, userId);
        }
        // refused before the test mail: port 1 would fail with status 1
        assertEquals(14, post("protocol/create", Map.of("userId", userId, "email", smtp("a@shop.com", 1, 1))).getStatus());
    }

    @Test
    void listConfigShowsDecryptedSettings() {
        String userId = newUser(this);
        String linkId = createConfig(this, userId, 9);

        // The list returns the link id, not the email_config id.
        ResponseMessage r = post("protocol/listConfig", Map.of("userId", userId));
        Map<?, ?> data = (Map<?, ?>) r.getData();
        assertEquals(1, data.get("total"));
        Map<?, ?> config = (Map<?, ?>) ((List<?>) data.get("list")).get(0);
        assertEquals(linkId, config.get("id"));
        assertEquals(9, config.get("maxTransaction"));
        Map<?, ?> setting = (Map<?, ?>) config.get("setting");
        assertEquals("news@shop.com", setting.get("sender"));
        assertEquals("127.0.0.1", setting.get("host"));
        // The 17-character username comes back as 5 characters, and the password is left out of
        // the listed setting.
        assertEquals(5, ((String) setting.get("username")).length());
        assertNull(setting.get("password"));
    }

    @Test
    void findConfigByEmailConfigId() {
        String userId = newUser(this);
        String linkId = createConfig(this, userId, 4);
        // findConfig takes the email_config id rather than the link id.
        String configId = jdbc.queryForObject("select email_config_id from user_email_config where id = ?", String.class, linkId);

        Map<?, ?> found = (Map<?, ?>) post("protocol/findConfig", Map.of("userId", userId, "id", configId)).getData();
        assertEquals(userId, found.get("userId"));
        assertEquals(1, found.get("type"));
        assertNotNull(found.get("encryptSetting"));
        // Another user asking for the same config id gets null data.
        assertNull(post("protocol/findConfig", Map.of("userId", newUser(this), "id", configId)).getData());
    }

    @Test
    void updateConfigWithoutPasswordKeepsTheOldOne() throws Exception {
        String userId = newUser(this);
        String linkId = createConfig(this, userId, 3);
        // The update sends a null username and no password. It must keep the stored password while
        // taking the new sender and maxTransaction 11.
        Map<String, Object> email = smtp(null, 3025, 11);
        email.remove("password");
        email.put("id", linkId);
        email.put("sender", "changed@shop.com");

        assertEquals(0, post("protocol/updateConfig", Map.of("userId", userId, "email", email)).getStatus());
        Map<String, Object> row = jdbc.queryForMap("select B.sender, B.max_transaction from user_email_config A"
                + " join email_config B on B.id = A.email_config_id where A.id = ?", linkId);
        assertEquals("changed@shop.com", row.get("sender"));
        assertEquals(11, row.get("max_transaction"));
        String setting = decryptedSetting(userId, linkId);
        // The stored setting is rewritten with the new sender while the old password survives.
        assertTrue(setting.contains("\"password\":\"secret-pw\"") && setting.contains("changed@shop.com"), setting);

        // A sender that is not an address is refused, and an unknown config id is reported as not
        // found.
        email.put("sender", "no-address");
        assertEquals("Sender is not a format of email", post("protocol/updateConfig", Map.of("userId", userId, "email", email)).getMessage());
        email.put("sender", "changed@shop.com");
        email.put("id", "no-such-config");
        assertEquals("Email config is not found", post("protocol/updateConfig", Map.of("userId", userId, "email", email)).getMessage());
    }

    @Test
    void updateConfigRenamesATelegramConfig() {
        String userId = newUser(this);
        // A Telegram config is created with name, token and maxTransaction in place of an email
        // map.
        assertEquals(0, post("protocol/create", Map.of("userId", userId,
            "telegram", Map.of("name", "bot", "token", "1:a", "maxTransaction", 5))).getStatus());
        // one() expects exactly one row, which holds because this user has only this config.
        String linkId = one("select id from user_email_config where user_id = ?", String.class, userId);

        assertEquals(0, post("protocol/updateConfig", Map.of("userId", userId,
            "telegram", Map.of("id", linkId, "name", "renamed", "token", "1:a", "maxTransaction", 6))).getStatus());
        Map<?, ?> config = (Map<?, ?>) ((List<?>) ((Map<?, ?>) post("protocol/listConfig", Map.of("userId", userId))
            .getData()).get("list")).get(0);
        assertEquals(6, config.get("maxTransaction"));
        // The new name is read back from the listed setting, and the new limit from
        // maxTransaction.
        assertEquals("renamed", ((Map<?, ?>) config.get("setting")).get("name"));
    }

    @Test
    void deleteConfigRemovesTheLink() {
        String userId = newUser(this);
        String linkId = createConfig(this, userId, 2);

        // deleteConfig takes only the link id, with no userId in the request.
        assertEquals(0, post("protocol/deleteConfig", Map.of("id", linkId)).getStatus());
        assertEquals(0, jdbc.queryForObject("select count(*) from user_email_config where id = ?", Integer.class, linkId));
        assertEquals(2, post("protocol/deleteConfig", Map.of("id", "")).getStatus());
    }
}
