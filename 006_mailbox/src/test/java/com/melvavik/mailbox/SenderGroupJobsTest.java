/*
 * Drives the group endpoints through post calls and checks both the answers and the rows that jdbc
 * reads back afterwards. Three helpers wrap the common requests: createGroup asserts success and
 * returns the new group id, join links a config to a group, and list reads data.list from a paged
 * listing. Each test starts from SenderConfigJobsTest.newUser and works only with that user id and
 * the groups and configs it creates. The checks cover status codes 0, 2, 14 and 15, the exact
 * message texts, and the stored rows.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Sender groups: group/createGroup (key pair and sender key), updateGroup, removeGroup, listGroup,
 * addProtocolGroup, leaveProtocolGroup, listJoinGroup and listUnjoinGroup.
 */
class SenderGroupJobsTest extends MailboxTestBase {

    /**
     * Fails on any nonzero status and uses the server message as the assertion text, so no later
     * step runs with a null group id. The sender and email are fixed because only the name varies
     * between tests.
     */
    private String createGroup(String userId, String name) {
        ResponseMessage r = post("group/createGroup", Map.of("userId", userId, "name", name, "sender", "Shop", "email", "news@shop.com"));
        assertEquals(0, r.getStatus(), r.getMessage());
        return (String) r.getData();
    }

    /**
     * Returns the raw response instead of asserting, because some tests expect addProtocolGroup to
     * refuse with status 14 or 15.
     */
    private ResponseMessage join(String userId, String groupId, String linkId) {
        return post("group/addProtocolGroup", Map.of("userId", userId, "groupId", groupId, "userEmailConfigId", linkId));
    }

    /**
     * Asks for page 1 with limit 10, which is enough here because the only caller creates two
     * configs for its user.
     */
    private List<?> list(String path, String userId, String groupId) {
        Map<?, ?> data = (Map<?, ?>) post(path, Map.of("userId", userId, "groupId", groupId, "page", 1, "limit", 10)).getData();
        return (List<?>) data.get("list");
    }

    @Test
    void createGroupStoresGroupWithSenderKey() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Newsletter");

        // One query follows the group to its user_oauth row and then to that row's oauth record.
        // If either link is missing, no row comes back and queryForMap throws, which fails the
        // test.
        Map<String, Object> row = jdbc.queryForMap("select A.group_name, A.email, B.type, C.auth_key, C.status from protocol_group A"
                + " join user_oauth B on B.id = A.user_oauth_id join oauth C on C.id = B.oauth_id where A.id = ?", groupId);
        assertEquals("Newsletter", row.get("group_name"));
        assertEquals("news@shop.com", row.get("email"));
        // Type 3 on user_oauth and status 1 on oauth are the values that createGroup is expected
        // to write for a group's sender key.
        assertEquals(3, row.get("type"));
        assertEquals(1, row.get("status"));
        // The key is checked only for its shape. Splitting on a literal dot (the regex is escaped)
        // must give exactly three parts, as "a.b.c" gives 3.
        assertEquals(3, ((String) row.get("auth_key")).split("\\.").length);
        // Creating a group also leaves exactly one type 1 key row for the user in user_key.
        assertEquals(1, jdbc.queryForObject("select count(*) from user_key where user_id = ? and type = 1", Integer.class, userId));
    }

    @Test
    void createGroupChecksFieldsAndGroupLimit() {
        String userId = SenderConfigJobsTest.newUser(this);
        // Each input is one past its limit: 31 characters against 30 for the name, and 21 against
        // 20 for the sender. The other fields stay valid, so each call trips only the check under
        // test.
        assertEquals("Name's length is 30 words.", post("group/createGroup",
                Map.of("userId", userId, "name", "n".repeat(31), "sender", "S", "email", "a@shop.com")).getMessage());
        assertEquals("Sender's length is 20 words.", post("group/createGroup",
                Map.of("userId", userId, "name", "N", "sender", "s".repeat(21), "email", "a@shop.com")).getMessage());
        assertEquals("Email's format is illegal", post("group/createGroup",
                Map.of("userId", userId, "name", "N", "sender", "S", "email", "no-address")).getMessage());

        // level 1 allows 5 groups; the check refuses once more than 5 exist
        for (int i = 0; i < 6; i++) {
            // These bare rows hold only id, user_id and group_name, yet they still count toward
            // the limit. The ids are UUIDs with the dashes stripped.
            jdbc.update("insert into protocol_group(id, user_id, group_name) values (?, ?, 'G')",
                    UUID.randomUUID().toString().replace("-", ""), userId);
        }
        // Six groups already exist, which is more than level 1's five, so this create is refused
        // with status 14.
        assertEquals(14, post("group/createGroup", Map.of("userId", userId, "name", "N", "sender", "S", "email", "a@shop.com")).getStatus());
    }

    @Test
    void listGroupShowsGroupsWithKeysAndJoinedTotals() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "First");
        createGroup(userId, "Second");
        // Only the first group gets a joined config, so its num below must be exactly 1.
        join(userId, groupId, SenderConfigJobsTest.createConfig(this, userId, 6));

        Map<?, ?> data = (Map<?, ?>) post("group/listGroup", Map.of("userId", userId)).getData();
        assertEquals(2, data.get("total"));
        // The test does not rely on list order, so it picks the group out by id rather than by
        // position.
        Map<?, ?> first = ((List<?>) data.get("list")).stream().map(g -> (Map<?, ?>) g)
                .filter(g -> groupId.equals(g.get("id"))).findFirst().orElseThrow();
        assertEquals(1, first.get("num"));
        assertEquals(6, first.get("maxTransaction"));
        // oauthKey is checked only by its fixed leading characters, not decoded.
        assertTrue(((String) first.get("oauthKey")).startsWith("eyJ"));
    }

    @Test
    void updateGroupChangesNameSenderAndEmail() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Old");

        assertEquals(0, post("group/updateGroup", Map.of("userId", userId, "id", groupId, "name", "New", "sender", "Shop 2",
                "email", "promo@shop.com")).getStatus());
        Map<String, Object> row = jdbc.queryForMap("select group_name, sender, email from protocol_group where id = ?", groupId);
        assertEquals(Map.of("group_name", "New", "sender", "Shop 2", "email", "promo@shop.com"), Map.copyOf(row));
        // An empty sender is refused with its own message, separate from the length rule that
        // createGroup applies.
        assertEquals("Sender is illegal", post("group/updateGroup",
                Map.of("userId", userId, "id", groupId, "name", "New", "sender", "", "email", "promo@shop.com")).getMessage());
    }

    @Test
    void removeGroupDeletesGroupAndItsLinks() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Gone");
        join(userId, groupId, SenderConfigJobsTest.createConfig(this, userId, 5));

        // removeGroup needs only the group id and takes no userId.
        assertEquals(0, post("group/removeGroup", Map.of("id", groupId)).getStatus());
        assertEquals(0, jdbc.queryForObject("select count(*) from protocol_group where id = ?", Integer.class, groupId));
        // The group's link rows in protocol_config_group are deleted with it, so no link points at
        // the removed group.
        assertEquals(0, jdbc.queryForObject("select count(*) from protocol_config_group where protocol_group_id = ?", Integer.class, groupId));
    }

    @Test
    void addProtocolGroupJoinsConfigAndChecksGroupAndLimit() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Join");
        String linkId = SenderConfigJobsTest.createConfig(this, userId, 1);

        ResponseMessage r = join(userId, groupId, linkId);
        assertEquals(0, r.getStatus());
        // The join answer's data is the id of the new link row, and the first config joined into a
        // group gets sort 1.
        assertEquals(linkId, jdbc.queryForObject("select user_email_config_id from protocol_config_group where id = ? and sort = 1",
                String.class, r.getData()));
        // An unknown group id is refused with status 15, not with an exception.
        assertEquals(15, join(userId, "no-such-group", linkId).getStatus());

        // more than 5 joined configs: refused
        for (int i = 0; i < 5; i++) {
            // The config joined above plus these five make six links, and all of them are
            // accepted. The check refuses only once more than five exist, so the next join gets
            // status 14.
            assertEquals(0, join(userId, groupId, SenderConfigJobsTest.insertConfig(this, userId)).getStatus());
        }
        assertEquals(14, join(userId, groupId, SenderConfigJobsTest.insertConfig(this, userId)).getStatus());
    }

    @Test
    void listJoinAndUnjoinGroupSplitTheUsersConfigs() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Split");
        String joined = SenderConfigJobsTest.createConfig(this, userId, 1);
        String other = SenderConfigJobsTest.createConfig(this, userId, 2);
        join(userId, groupId, joined);

        // The user's two configs are split by membership. The joined one appears only in
        // listJoinGroup and the other only in listUnjoinGroup, and each list holds exactly one
        // row.
        assertEquals(joined, ((Map<?, ?>) list("group/listJoinGroup", userId, groupId).get(0)).get("id"));
        assertEquals(1, list("group/listJoinGroup", userId, groupId).size());
        assertEquals(other, ((Map<?, ?>) list("group/listUnjoinGroup", userId, groupId).get(0)).get("id"));
        assertEquals(1, list("group/listUnjoinGroup", userId, groupId).size());
    }

    @Test
    void leaveProtocolGroupRemovesLinkAndShiftsSort() {
        String userId = SenderConfigJobsTest.newUser(this);
        String groupId = createGroup(userId, "Leave");
        String first = SenderConfigJobsTest.createConfig(this, userId, 1);
        String second = SenderConfigJobsTest.createConfig(this, userId, 2);
        join(userId, groupId, first);
        join(userId, groupId, second);

        assertEquals(0, post("group/leaveProtocolGroup", Map.of("userId", userId, "groupId", groupId, "userEmailConfigId", first)).getStatus());
        List<Map<String, Object>> rows = jdbc.queryForList("select user_email_config_id, sort from protocol_config_group where protocol_group_id = ?", groupId);
        assertEquals(1, rows.size());
        assertEquals(second, rows.get(0).get("user_email_config_id"));
        // The second config was joined after the first. Once the first leaves, the remaining
        // link's sort must be 1, so numbering still starts at 1.
        assertEquals(1, rows.get(0).get("sort"));
        // The same request without a userId is refused with status 2.
        assertEquals(2, post("group/leaveProtocolGroup", Map.of("groupId", groupId, "userEmailConfigId", second)).getStatus());
    }
}
