/*
 * Exercises the user endpoints through post and checks the answers along with the rows in the
 * user, email, email_info, asset, config and menu tables. Most tests start from register. The data
 * helper asserts status 0 and unwraps the answer map, register returns the userId, and emailInfoId
 * finds the email_info row that updateUserInfo and updateUserStatus take as their id. The
 * oauthFeign client is stubbed with Mockito, so the userOauthKey tests script what buildOauthKey
 * does and count how often it is called. Emails come from uniqueEmail and menu names carry a
 * random tag, so each test reads back only its own rows.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.utils.MelvavikEncrypt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** user/register, updateUserInfo, updateUserStatus, updateSecurityKey, userOauthKey, listUserWebMenu. */
class UserJobsTest extends MailboxTestBase {

    /**
     * Fails with the server message on any nonzero status before casting, so a refused call
     * reports its reason rather than a null or a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(ResponseMessage resp) {
        assertEquals(0, resp.getStatus(), resp.getMessage());
        return (Map<String, Object>) resp.getData();
    }

    private String register(String email, String name) {
        return (String) data(post("user/register", Map.of("email", email, "name", name, "picture", "p.png"))).get("userId");
    }

    /**
     * Joining on both user_id and the user's email_id picks the email_info row for the user's own
     * address. queryForObject throws if there is no such row or more than one.
     */
    private String emailInfoId(String userId) {
        return jdbc.queryForObject("select i.id from email_info i join user u on u.id = i.user_id and u.email_id = i.email_id"
                + " where u.id = ?", String.class, userId);
    }

    @Test
    void registerCreatesUserKeysAndAssets() {
        String email = uniqueEmail();
        Map<String, Object> info = data(post("user/register", Map.of("email", email, "name", "Alice", "picture", "a.png")));
        assertEquals("Alice", info.get("userName"));
        assertEquals("a.png", info.get("userImage"));
        // initial is true on the first registration of an email. The repeat registration in the
        // next test answers false.
        assertEquals(true, info.get("initial"));
        String userId = (String) info.get("userId");

        Map<String, Object> row = jdbc.queryForMap("select u.status, u.secret_code, u.public_key, u.secret_key, i.name, i.picture"
                + " from user u join email e on e.id = u.email_id join email_info i on i.user_id = u.id and i.email_id = e.id"
                + " where u.id = ? and e.email = ?", userId, email);
        assertEquals(1, row.get("status"));
        // The generated secret_code is expected to be exactly 16 characters long.
        assertEquals(16, ((String) row.get("secret_code")).length());
        assertNotNull(row.get("public_key"));
        assertNotNull(row.get("secret_key"));
        assertEquals("Alice", row.get("name"));
        assertEquals("a.png", row.get("picture"));
        // Registration opens one EMAIL asset at amount 0 and two frozen balances, EMAIL_IN and
        // EMAIL_OUT, also at 0.
        assertEquals(1, jdbc.queryForObject("select count(*) from user_asset where user_id = ? and field = 'EMAIL' and amount = 0",
                Integer.class, userId));
        assertEquals(2, jdbc.queryForObject("select count(*) from user_asset_freeze where user_id = ? and amount = 0"
                + " and field in ('EMAIL_IN', 'EMAIL_OUT')", Integer.class, userId));
    }

    @Test
    void registerAgainReturnsSameUserAndFillsOnlyABlankName() {
        String email = uniqueEmail();
        // The first registration uses an empty name so the second can fill it. A blank name is
        // replaced ("" becomes "Bob"), but the third call with "Robert" leaves "Bob" in place.
        String userId = register(email, "");
        Map<String, Object> again = data(post("user/register", Map.of("email", email, "name", "Bob", "picture", "b.png")));
        assertEquals(userId, again.get("userId"));
        assertEquals(false, again.get("initial"));
        assertEquals("Bob", jdbc.queryForObject("select name from email_info where id = ?", String.class, emailInfoId(userId)));

        register(email, "Robert");
        assertEquals("Bob", jdbc.queryForObject("select name from email_info where id = ?", String.class, emailInfoId(userId)));
        // However often the same email registers, there is only one user row for it.
        assertEquals(1, jdbc.queryForObject("select count(*) from user u join email e on e.id = u.email_id where e.email = ?",
                Integer.class, email));
    }

    @Test
    void updateUserInfoAndItsBlankChecks() {
        String infoId = emailInfoId(register(uniqueEmail(), "Carol"));
        // gender is sent as a number and mobile as a string, and both are stored exactly as given.
        assertEquals(0, post("user/updateUserInfo", Map.of("id", infoId, "name", "Carol Lee", "gender", 2, "mobile", "0912")).getStatus());
        Map<String, Object> row = jdbc.queryForMap("select name, gender, mobile from email_info where id = ?", infoId);
        assertEquals("Carol Lee", row.get("name"));
        assertEquals(2, row.get("gender"));
        assertEquals("0912", row.get("mobile"));

        // A name made of a single space counts as empty and gets status 2. The last check in this
        // test confirms the stored name is still "Carol Lee".
        ResponseMessage noName = post("user/updateUserInfo", Map.of("id", infoId, "name", " ", "gender", 1));
        assertEquals(2, noName.getStatus());
        assertEquals("Name is empty", noName.getMessage());
        // Without an id, the id check answers first, even though a name is present.
        assertEquals("Id is empty", post("user/updateUserInfo", Map.of("name", "X")).getMessage());
        assertEquals("Carol Lee", jdbc.queryForObject("select name from email_info where id = ?", String.class, infoId));
    }

    @Test
    void updateUserStatusAndItsBlankCheck() {
        String infoId = emailInfoId(register(uniqueEmail(), "Dan"));
        // Status 0 is written to email_info as given.
        assertEquals(0, post("user/updateUserStatus", Map.of("id", infoId, "status", 0)).getStatus());
        assertEquals(0, jdbc.queryForObject("select status from email_info where id = ?", Integer.class, infoId));

        ResponseMessage noId = post("user/updateUserStatus", Map.of("status", 3));
        // A missing id gives status 2 even when a status is supplied.
        assertEquals(2, noId.getStatus());
        assertEquals("Id is empty", noId.getMessage());
    }

    @Test
    void updateSecurityKeyReencryptsEachSetting() throws Exception {
        String userId = register(uniqueEmail(), "Eve");
        Map<String, Object> keys = jdbc.queryForMap("select public_key, secret_key from user where id = ?", userId);
        byte[] oldPublic = (byte[]) keys.get("public_key");
        String encrypted = id();
        String plain = id();
        // One config stores its setting encrypted with the user's current public key, and the
        // other stores plain text in setting. Both are tied to the user through user_email_config,
        // so the test sees updateSecurityKey handle both forms.
        jdbc.update("insert into email_config(id, sender, type, encrypt_setting) values(?, 'enc', 2, ?)", encrypted,
                MelvavikEncrypt.getInstance().encryptSetting(oldPublic, "{\"token\":\"one\"}"));
        jdbc.update("insert into email_config(id, sender, type, setting) values(?, 'plain', 2, '{\"token\":\"two\"}')", plain);
        for (String config : List.of(encrypted, plain)) {
            jdbc.update("insert into user_email_config(id, user_id, email_config_id) values(?, ?, ?)", id(), userId, config);
        }

        assertEquals(0, post("user/updateSecurityKey", Map.of("userId", userId)).getStatus());

        // After the call, both settings must decrypt with the new secret key and secret code. This
        // includes the plain one, which is now also held in encrypt_setting.
        Map<String, Object> now = jdbc.queryForMap("select public_key, secret_key, secret_code from user where id = ?", userId);
        assertFalse(Arrays.equals(oldPublic, (byte[]) now.get("public_key")));
        byte[] secretKey = (byte[]) now.get("secret_key");
        String code = (String) now.get("secret_code");
        assertEquals("{\"token\":\"one\"}", MelvavikEncrypt.getInstance().decryptSetting(secretKey, code,
                jdbc.queryForObject("select encrypt_setting from email_config where id = ?", byte[].class, encrypted)));
        assertEquals("{\"token\":\"two\"}", MelvavikEncrypt.getInstance().decryptSetting(secretKey, code,
                jdbc.queryForObject("select encrypt_setting from email_config where id = ?", byte[].class, plain)));

        // a user who is not active (status 1) is refused, keys unchanged
        jdbc.update("update user set status = 0 where id = ?", userId);
        // With status 0 the call is refused with status 5, and the public key still equals the one
        // read after the successful update.
        assertEquals(5, post("user/updateSecurityKey", Map.of("userId", userId)).getStatus());
        assertArrayEquals((byte[]) now.get("public_key"),
                jdbc.queryForObject("select public_key from user where id = ?", byte[].class, userId));
    }

    @Test
    void userOauthKeyIsBuiltByOauthOnce() {
        String userId = register(uniqueEmail(), "Fay");
        String key = "key-" + id();
        // The stub stands in for the oauth service. It inserts an oauth row valid for a year and a
        // type 1 user_oauth link, then returns an empty success, so the key can only come from the
        // database.
        when(oauthFeign.buildOauthKey(any())).thenAnswer(call -> {
            String oauthId = id();
            jdbc.update("insert into oauth(id, auth_key, expired_time, status) values(?, ?, now() + interval 1 year, 1)", oauthId, key);
            jdbc.update("insert into user_oauth(id, user_id, oauth_id, type) values(?, ?, ?, 1)", id(), userId, oauthId);
            return ResponseEntity.ok(ResponseMessage.builder().build());
        });

        // The second call must find the stored key without calling the service again, and verify
        // checks that with times(1).
        assertEquals(key, data(post("user/userOauthKey", Map.of("userId", userId))).get("key"));
        assertEquals(key, data(post("user/userOauthKey", Map.of("userId", userId))).get("key"));
        verify(oauthFeign, times(1)).buildOauthKey(any());
    }

    @Test
    void userOauthKeyPassesOnTheOauthError() {
        String userId = register(uniqueEmail(), "Gus");
        // The service answers 200 but with status 7, and userOauthKey must pass that status and
        // message through with no data.
        when(oauthFeign.buildOauthKey(any()))
                .thenReturn(ResponseEntity.ok(ResponseMessage.builder().status(7).message("no key").build()));

        ResponseMessage resp = post("user/userOauthKey", Map.of("userId", userId));
        assertEquals(7, resp.getStatus());
        assertEquals("no key", resp.getMessage());
        assertNull(resp.getData());
    }

    @Test
    @SuppressWarnings("unchecked")
    void listUserWebMenuGivesTheTreeOfTheLevel() {
        // The 8-character tag marks this test's menus, so tree can ignore rows that other tests
        // left in web_menu.
        String tag = id().substring(0, 8);
        // Sorts are 1000 plus a multiple of 3, and this test uses sort, sort+1 and sort+2. A draw
        // of 5 gives 1015, 1016 and 1017, and a draw of 6 gives 1018 to 1020, so two runs never
        // share a top-level sort.
        int sort = 1000 + new Random().nextInt(1_000_000) * 3; // top items of other tests keep other sorts
        // Home and mail, with groups and campaigns under mail, are granted level 1. Reports, admin
        // and orders are granted only level 6.
        menu(tag + " home", 0, sort, 1);
        int mail = menu(tag + " mail", 0, sort + 1, 1);
        menu(tag + " groups", mail, 1, 1);
        menu(tag + " campaigns", mail, 2, 1);
        menu(tag + " reports", mail, 3, 6);
        int admin = menu(tag + " admin", 0, sort + 2, 6);
        menu(tag + " orders", admin, 1, 6);

        String user = register(uniqueEmail(), "Hal");
        String adminUser = register(uniqueEmail(), "Ida");
        jdbc.update("update user set level = 6 where id = ?", adminUser);

        // The freshly registered user gets home and mail, with only groups and campaigns as
        // children. The level 6 user also gets reports and the admin branch, together with every
        // level 1 item. The child lists are compared in order.
        assertEquals(Map.of(tag + " home", List.of(), tag + " mail", List.of(tag + " groups", tag + " campaigns")),
                tree(tag, (List<Map<String, Object>>) post("user/listUserWebMenu", Map.of("userId", user)).getData()));
        assertEquals(Map.of(tag + " home", List.of(), tag + " mail", List.of(tag + " groups", tag + " campaigns", tag + " reports"),
                tag + " admin", List.of(tag + " orders")),
                tree(tag, (List<Map<String, Object>>) post("user/listUserWebMenu", Map.of("userId", adminUser)).getData()));
    }

    /**
     * Inserts the menu, reads its generated id back by name (unique thanks to the tag), grants it
     * to one level, and returns the id so children can use it as parent. Top items pass parent 0.
     */
    private int menu(String name, int parent, int sort, int level) {
        jdbc.update("insert into web_menu(name, link, sort, parent, status) values(?, ?, ?, ?, 1)", name, "/" + name, sort, parent);
        int menuId = jdbc.queryForObject("select id from web_menu where name = ?", Integer.class, name);
        jdbc.update("insert into web_menu_level(web_menu_id, level) values(?, ?)", menuId, level);
        return menuId;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> tree(String tag, List<Map<String, Object>> menus) {
        return menus.stream().filter(m -> ((String) m.get("name")).startsWith(tag)).collect(Collectors.toMap(
                m -> (String) m.get("name"),
                m -> m.get("children") == null ? List.of()
                        : ((List<Map<String, Object>>) m.get("children")).stream().map(c -> (String) c.get("name")).toList()));
    }
}
