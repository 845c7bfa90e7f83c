/*
 * Exercises the oauth service's auth and asset endpoints over HTTP and checks the results in the
 * database through the writer JdbcTemplate. Helpers insert the rows that the endpoints read.
 * oauth() makes an active key that expires in 30 days, together with its user_oauth link.
 * senderGroup() builds a protocol group with one email config on top of such a key, and assets()
 * seeds a user's EMAIL balance and its two freeze rows. In the cases shown, the tests expect
 * status 0 for success, 2 for a missing or blank argument, and 9 when a key, address, config,
 * group or amount check fails. They also expect 11 for a duplicate address and 12 for a trade
 * larger than the freeze.
 */
package com.melvavik.oauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The oauth service on a random port (so its start-up listener loads the params) against the
 * MariaDB loaded from schema.sql; every test makes its own user and rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class OauthJobsTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * The same writer template both inserts the fixture rows and reads back what the service
     * wrote.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbc;

    private ResponseMessage post(String path, Object body) {
        // The body map is sent as JSON and the reply is mapped to ResponseMessage; error statuses
        // come back as replies rather than exceptions.
        return rest.postForObject("/" + path, body, ResponseMessage.class);
    }

    private static String id() {
        // Gives a 32-character hex id from a random UUID; it is used for every row and user id so
        // that tests never share rows.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @SuppressWarnings("unchecked")
    private static Object data(ResponseMessage resp, String field) {
        // Assumes the response data is a JSON object, which arrives as a Map; a reply with null
        // data throws here.
        return ((Map<String, Object>) resp.getData()).get(field);
    }

    private int count(String sql, Object... args) {
        // count(*) always yields exactly one row, so queryForObject never meets an empty result in
        // these calls.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** An active oauth row and its user_oauth link of the given type; returns the user_oauth id. */
    private String oauth(String oauthId, String key, String userId, int type) {
        // Status 1 and an expiry 30 days ahead make the key usable. The type on user_oauth is 1
        // for user keys and 3 for group keys in these tests.
        jdbc.update("INSERT INTO oauth(id, auth_key, expired_time, status, created_time, modified_time) VALUES(?, ?, DATE_ADD(now(), INTERVAL 30 DAY), 1, now(), now())", oauthId, key);
        String userOauthId = id();
        jdbc.update("INSERT INTO user_oauth(id, user_id, oauth_id, type, created_time) VALUES(?, ?, ?, ?, now())", userOauthId, userId, oauthId, type);
        return userOauthId;
    }

    /** The rows of 006 group/createGroup (key type 3) and of one config joined to the group. */
    private String senderGroup(String oauthId, String key, String userId, int configStatus) {
        String groupId = id(), configId = id(), userConfigId = id();
        // The rows form a chain: protocol_group points at a type-3 user_oauth, email_config
        // carries configStatus, user_email_config ties that config to the user, and
        // protocol_config_group joins it to the group.
        jdbc.update("INSERT INTO protocol_group(id, user_id, user_oauth_id, sender, email, group_name, created_time, modify_time) VALUES(?, ?, ?, 'S', 's@example.com', 'g', now(), now())",
                groupId, userId, oauth(oauthId, key, userId, 3));
        jdbc.update("INSERT INTO email_config(id, sender, type, max_transaction, status, created_time, modified_time) VALUES(?, 's@example.com', 1, 10, ?, now(), now())", configId, configStatus);
        jdbc.update("INSERT INTO user_email_config(id, user_id, email_config_id, created_time) VALUES(?, ?, ?, now())", userConfigId, userId, configId);
        jdbc.update("INSERT INTO protocol_config_group(id, protocol_group_id, user_email_config_id, sort, created_time) VALUES(?, ?, ?, 1, now())", id(), groupId, userConfigId);
        return groupId;
    }

    /** The rows of 005 UserOrderManager.initialAsset plus an available amount. */
    private void assets(String userId, int email, int emailOut) {
        jdbc.update("INSERT INTO user_asset(id, user_id, field, amount, created_time) VALUES(?, ?, 'EMAIL', ?, now())", id(), userId, email);
        // EMAIL holds the spendable amount, EMAIL_IN is seeded at 0, and EMAIL_OUT starts at
        // emailOut, which the trade test draws from.
        jdbc.update("INSERT INTO user_asset_freeze(id, user_id, field, amount, created_time) VALUES(?, ?, 'EMAIL_IN', 0, now()), (?, ?, 'EMAIL_OUT', ?, now())",
                id(), userId, id(), userId, emailOut);
    }

    private BigDecimal amount(String table, String userId, String field) {
        // Callers compare the BigDecimal result with compareTo, because equals would also compare
        // scale, so 70 would not equal 70.00.
        return jdbc.queryForObject("SELECT amount FROM " + table + " WHERE user_id = ? AND field = ?", BigDecimal.class, userId, field);
    }

    @Test
    void buildOauthKeyMakesOneKeyPairAndADistinctTokenEachTime() {
        String userId = id();
        assertEquals(0, post("auth/buildOauthKey", Map.of("userId", userId)).getStatus());
        // The call is made twice for the same user; the counts below expect one type-1 user_key
        // row but two active type-1 oauth keys with different values.
        assertEquals(0, post("auth/buildOauthKey", Map.of("userId", userId)).getStatus());

        assertEquals(1, count("SELECT count(*) FROM user_key WHERE user_id = ? AND type = 1", userId));
        List<String> keys = jdbc.queryForList("SELECT A.auth_key FROM oauth A JOIN user_oauth B ON (A.id = B.oauth_id) WHERE B.user_id = ? AND B.type = 1 AND A.status = 1", String.class, userId);
        assertEquals(2, keys.size());
        assertNotEquals(keys.get(0), keys.get(1));

        // A blank userId is refused with 2, just like a missing one.
        assertEquals(2, post("auth/buildOauthKey", Map.of("userId", " ")).getStatus());
    }

    @Test
    void buildSenderKeyLinksTheKeyToTheGroup() {
        String userId = id(), groupId = id();
        // The group id was never inserted into protocol_group, yet the call succeeds and links a
        // type-2 key to it through oauth_protocol_group.
        assertEquals(0, post("auth/buildSenderKey", Map.of("userId", userId, "emailGroupId", groupId)).getStatus());
        assertEquals(1, count("SELECT count(*) FROM oauth A JOIN user_oauth B ON (A.id = B.oauth_id) JOIN oauth_protocol_group C ON (A.id = C.oauth_id)"
                + " WHERE B.user_id = ? AND B.type = 2 AND C.protocol_group_id = ?", userId, groupId));

        // Each of the two arguments is required on its own.
        assertEquals(2, post("auth/buildSenderKey", Map.of("userId", userId)).getStatus());
        assertEquals(2, post("auth/buildSenderKey", Map.of("emailGroupId", groupId)).getStatus());
    }

    @Test
    void validateNeedsARegisteredAddressAndAnActiveConfig() {
        String userId = id(), oauthId = id(), key = "k" + id();
        // configStatus 1 gives the group an active config.
        String groupId = senderGroup(oauthId, key, userId, 1);
        // The address has to be registered for the oauth id before validate accepts the key from
        // it.
        assertEquals(0, post("auth/address", Map.of("oauthId", oauthId, "address", "10.5.0.1")).getStatus());

        ResponseMessage ok = post("auth/validate", Map.of("key", key, "address", "10.5.0.1"));
        assertEquals(0, ok.getStatus());
        // On success the reply carries the key's user and the group built on that key.
        assertEquals(userId, data(ok, "userId"));
        assertEquals(groupId, data(ok, "protocolGroupId"));

        assertEquals(9, post("auth/validate", Map.of("key", key, "address", "10.5.0.2")).getStatus());
        assertEquals(9, post("auth/validate", Map.of("key", "k" + id(), "address", "10.5.0.1")).getStatus());
        assertEquals(2, post("auth/validate", Map.of("key", key)).getStatus());
        assertEquals(2, post("auth/validate", Map.of("key", " ", "address", "10.5.0.1")).getStatus());

        // registered address, but the group's only config is inactive
        String oauthOff = id(), keyOff = "k" + id();
        senderGroup(oauthOff, keyOff, userId, 0);
        assertEquals(0, post("auth/address", Map.of("oauthId", oauthOff, "address", "10.5.0.1")).getStatus());
        assertEquals(9, post("auth/validate", Map.of("key", keyOff, "address", "10.5.0.1")).getStatus());
    }

    @Test
    void userValidateAcceptsOnlyAUserKey() {
        String userId = id(), key = "k" + id(), groupKey = "k" + id();
        // The user gets two keys, of type 1 and type 3; neither has a registered address, yet the
        // type-1 key still passes.
        oauth(id(), key, userId, 1);
        oauth(id(), groupKey, userId, 3);

        ResponseMessage ok = post("auth/userValidate", Map.of("key", key, "address", "10.5.0.1"));
        assertEquals(0, ok.getStatus());
        assertEquals(userId, data(ok, "userId"));
        assertEquals(9, post("auth/userValidate", Map.of("key", groupKey, "address", "10.5.0.1")).getStatus());
        // A missing address still gives 2 here, even though the address isn't checked against
        // oauth_ip.
        assertEquals(2, post("auth/userValidate", Map.of("key", key)).getStatus());
    }

    @Test
    void userSubscribeValidateNeedsAnEnabledUploadGroup() {
        String userId = id(), oauthId = id(), key = "k" + id(), groupId = id();
        // The type-3 link goes to an upload group instead of a protocol group. isenable is left
        // out of the insert, so the success below relies on the column's default.
        String userOauthId = oauth(oauthId, key, userId, 3);
        jdbc.update("INSERT INTO user_upload_group_email(id, user_id, user_oauth_id, name, type, created_time, modify_time) VALUES(?, ?, ?, 'g', 'UE', now(), now())",
                groupId, userId, userOauthId);

        // Only a key is sent, with no address; the reply returns the user, the upload group and
        // the oauth ids.
        ResponseMessage ok = post("auth/userSubscribeValidate", Map.of("key", key));
        assertEquals(0, ok.getStatus());
        assertEquals(userId, data(ok, "userId"));
        assertEquals(groupId, data(ok, "groupId"));
        assertEquals(oauthId, data(ok, "oauthId"));

        // Setting isenable to 0 makes the same key fail with 9.
        jdbc.update("UPDATE user_upload_group_email SET isenable = 0 WHERE id = ?", groupId);
        assertEquals(9, post("auth/userSubscribeValidate", Map.of("key", key)).getStatus());
        assertEquals(2, post("auth/userSubscribeValidate", Map.of("key", "")).getStatus());
    }

    @Test
    void addressIsRegisteredOnceAndRemovedById() {
        String oauthId = id();
        // Addresses are stored without any oauth row existing for the id; posting the same address
        // a second time gives 11.
        assertEquals(0, post("auth/address", Map.of("oauthId", oauthId, "address", "10.6.0.1")).getStatus());
        assertEquals(11, post("auth/address", Map.of("oauthId", oauthId, "address", "10.6.0.1")).getStatus());
        assertEquals(2, post("auth/address", Map.of("oauthId", oauthId)).getStatus());

        // removeAddress takes the oauth_ip row id, not the pair of oauth id and address.
        String rowId = jdbc.queryForObject("SELECT id FROM oauth_ip WHERE oauth_id = ? AND address = '10.6.0.1'", String.class, oauthId);
        assertEquals(0, post("auth/removeAddress", Map.of("id", rowId)).getStatus());
        assertEquals(0, count("SELECT count(*) FROM oauth_ip WHERE oauth_id = ?", oauthId));
        assertEquals(2, post("auth/removeAddress", Map.of("id", " ")).getStatus());
    }

    @Test
    void assetValidateChecksTheAvailableAmountByUserOrKey() {
        String userId = id(), key = "k" + id();
        // The balance is 40 with no freeze, so -40 passes and -41 fails: the negative number is
        // checked against the available EMAIL amount.
        assets(userId, 40, 0);
        oauth(id(), key, userId, 1);

        assertEquals(0, post("asset/validate", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", -40)).getStatus());
        assertEquals(9, post("asset/validate", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", -41)).getStatus());
        assertEquals(0, post("asset/validate", Map.of("key", key, "field", "EMAIL_OUTCOME", "number", -40)).getStatus());
        // An unknown key gives 9, the same as a failed amount.
        assertEquals(9, post("asset/validate", Map.of("key", "k" + id(), "field", "EMAIL_OUTCOME", "number", -1)).getStatus());
        // A missing field or number gives 2, and so does a request with neither userId nor key.
        assertEquals(2, post("asset/validate", Map.of("userId", userId)).getStatus());
        assertEquals(2, post("asset/validate", Map.of("field", "EMAIL_OUTCOME", "number", -1)).getStatus());
    }

    @Test
    void assetManageGrantsTheRegisterOrderOnceThenSpends() {
        String userId = id();
        assets(userId, 0, 0);

        ResponseMessage first = post("asset/manage", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", 30));
        assertEquals(0, first.getStatus());
        // The reply echoes the number that was spent.
        assertEquals(30, ((Number) data(first, "number")).intValue());
        // param 3 grants 100, the call spends 30 of them into the outgoing freeze
        assertEquals(0, new BigDecimal(70).compareTo(amount("user_asset", userId, "EMAIL")));
        assertEquals(0, new BigDecimal(30).compareTo(amount("user_asset_freeze", userId, "EMAIL_OUT")));
        // The grant is recorded as one order of type 1, number 100 and status 1, plus one trade of
        // 100.
        assertEquals(1, count("SELECT count(*) FROM user_order WHERE user_id = ? AND type = 1 AND number = 100 AND status = 1", userId));
        assertEquals(1, count("SELECT count(*) FROM user_trade WHERE user_id = ? AND number = 100", userId));

        // The second call grants nothing: there is still one order row, and EMAIL drops from 70 to
        // 40.
        assertEquals(0, post("asset/manage", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", 30)).getStatus());
        assertEquals(1, count("SELECT count(*) FROM user_order WHERE user_id = ?", userId));
        assertEquals(0, new BigDecimal(40).compareTo(amount("user_asset", userId, "EMAIL")));

        // the user's key alone names the user too
        String key = "k" + id();
        oauth(id(), key, userId, 1);
        // Spending 10 through the key takes EMAIL from 40 to 30.
        assertEquals(0, post("asset/manage", Map.of("key", key, "field", "EMAIL_OUTCOME", "number", 10)).getStatus());
        assertEquals(0, new BigDecimal(30).compareTo(amount("user_asset", userId, "EMAIL")));
        assertEquals(9, post("asset/manage", Map.of("key", "k" + id(), "field", "EMAIL_OUTCOME", "number", 1)).getStatus());

        assertEquals(2, post("asset/manage", Map.of("userId", userId, "number", 1)).getStatus());
    }

    @Test
    void assetTradeTakesFromTheOutgoingFreezeOnly() {
        String userId = id();
        // The user starts with EMAIL at 50 and EMAIL_OUT at 30.
        assets(userId, 50, 30);

        // The trade of 25 takes only from EMAIL_OUT, leaving 30 - 25 = 5, while EMAIL stays at 50.
        assertEquals(0, post("asset/trade", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", 25)).getStatus());
        assertEquals(0, new BigDecimal(5).compareTo(amount("user_asset_freeze", userId, "EMAIL_OUT")));
        assertEquals(0, new BigDecimal(50).compareTo(amount("user_asset", userId, "EMAIL")));

        // A trade of 6 exceeds the 5 left in the freeze, so the test expects 12 and the freeze
        // stays at 5.
        assertEquals(12, post("asset/trade", Map.of("userId", userId, "field", "EMAIL_OUTCOME", "number", 6)).getStatus());
        assertEquals(0, new BigDecimal(5).compareTo(amount("user_asset_freeze", userId, "EMAIL_OUT")));
        String key = "k" + id();
        oauth(id(), key, userId, 1);
        // By key, the remaining 5 empties the freeze.
        assertEquals(0, post("asset/trade", Map.of("key", key, "field", "EMAIL_OUTCOME", "number", 5)).getStatus());
        assertEquals(0, BigDecimal.ZERO.compareTo(amount("user_asset_freeze", userId, "EMAIL_OUT")));
        // With neither userId nor key the trade is refused with 2.
        assertEquals(2, post("asset/trade", Map.of("field", "EMAIL_OUTCOME", "number", 1)).getStatus());
    }
}
