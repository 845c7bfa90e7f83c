/*
 * Tests the usermail/ group jobs end to end. Each test registers a fresh owner and group through
 * the ContactJobsSupport helpers, calls a job by its path, and checks both the returned status and
 * the rows left in user_upload_group_email and email_marketing_group_email. Status 0 means
 * success. The tests expect 2 for a rejected argument, 1 when someone other than the owner changes
 * sharing, and 17 for a campaign join with no campaign id. Random names from uniqueName keep the
 * tests apart from each other's data.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The usermail/ group jobs and the jobs that tie a group to a campaign. */
class ContactGroupJobsTest extends ContactJobsSupport {

    /**
     * Reads one column of a group row by its id; the map returned by queryForMap is keyed by
     * column name, so name must match the column as the select returns it.
     */
    private Object column(String id, String name) {
        return jdbc.queryForMap("select * from user_upload_group_email where id = ?", id).get(name);
    }

    @Test
    void createEmailGroupStoresTheGroupWithASignedSubscribeKey() {
        String id = newGroup(newUser(), uniqueName("Friends"));
        // Follows the group to its user_oauth row and on to the oauth row, where the subscribe key
        // and its expiry are kept.
        var row = jdbc.queryForMap("select A.type, B.type oauthType, C.auth_key, C.expired_time "
                + "from user_upload_group_email A join user_oauth B on B.id = A.user_oauth_id "
                + "join oauth C on C.id = B.oauth_id where A.id = ?", id);
        assertEquals("UE", row.get("type"));
        assertEquals(3, row.get("oauthType"));
        // The stored key splits into exactly three dot-separated parts, and an expiry time is
        // written with it.
        assertEquals(3, ((String) row.get("auth_key")).split("\\.").length);
        assertNotNull(row.get("expired_time"));
    }

    @Test
    void createEmailGroupChecksTheName() {
        String user = newUser();
        // A blank name and a 51-character name are both refused with 2, and neither attempt leaves
        // a row for the user.
        assertEquals(2, status("usermail/createEmailGroup", Map.of("userId", user, "name", " ")));
        assertEquals(2, status("usermail/createEmailGroup", Map.of("userId", user, "name", "x".repeat(51))));
        assertEquals(0, count("select count(*) from user_upload_group_email where user_id = ?", user));
    }

    @Test
    void updateEmailGroupAndUpdateDescription() {
        String id = newGroup(newUser(), uniqueName("Old"));
        assertEquals(0, status("usermail/updateEmailGroup", Map.of("id", id, "name", "New name")));
        // An empty new name is refused, and the rename made just before stays, as the final
        // assertion shows.
        assertEquals(2, status("usermail/updateEmailGroup", Map.of("id", id, "name", "")));
        assertEquals(0, status("usermail/updateDescription", Map.of("id", id, "description", "close friends")));
        assertEquals(List.of("New name", "close friends"), List.of(column(id, "name"), column(id, "description")));
    }

    @Test
    void updateShareChangesOnlyTheOwnersGroup() {
        String user = newUser();
        String id = newGroup(user, uniqueName("Group"));
        // A caller who is not the group's owner gets 1, and the share flag stays 0 until the
        // owner's own call sets it to 1.
        assertEquals(1, status("usermail/updateShare", Map.of("id", id, "userId", newUser(), "status", 1)));
        assertEquals(0, column(id, "share"));
        assertEquals(0, status("usermail/updateShare", Map.of("id", id, "userId", user, "status", 1)));
        assertEquals(1, column(id, "share"));
    }

    @Test
    void enableUserEmailGroupTurnsTheGroupOffAndRemoveEmailGroupDeletesIt() {
        String user = newUser();
        String id = newGroup(user, uniqueName("Group"));
        // Disabling sets isenable to 0, and a disabled group is then left out of
        // listEnableEmailGroup, so its total is 0 even with a campaign id that names no campaign.
        assertEquals(0, status("usermail/enableUserEmailGroup", Map.of("id", id, "status", 0)));
        assertEquals(0, column(id, "isenable"));
        var enable = data(post("usermail/listEnableEmailGroup",
                Map.of("userId", user, "emailMarketingId", "none", "page", 1, "limit", 10)));
        assertEquals(0, ((Map<?, ?>) enable.get("info")).get("total"));

        // Removal keeps the row with isdelete set to 1, and the group no longer counts in
        // listEmailGroup's total.
        assertEquals(0, status("usermail/removeEmailGroup", Map.of("id", id)));
        assertEquals(1, column(id, "isdelete"));
        assertEquals(0, data(post("usermail/listEmailGroup", Map.of("userId", user))).get("total"));
    }

    @Test
    void listEmailGroupAndListEmailGroupShrot() {
        String user = newUser();
        String id = newGroup(user, uniqueName("Group"));
        subscribe(id, uniqueEmail(), "Ann");
        var info = data(post("usermail/listEmailGroup", Map.of("userId", user, "page", 1, "limit", 10)));
        assertEquals(id, first(info.get("list")).get("id"));
        // receivers counts the one contact subscribed above, so total, emails and enableGroup all
        // read 1 for one enabled group holding one address.
        assertEquals(1, first(info.get("list")).get("receivers"));
        assertNotNull(first(info.get("list")).get("authKey"));
        assertEquals(List.of(1, 1, 1), List.of(info.get("total"), info.get("emails"), info.get("enableGroup")));

        // The short list job is called without page or limit and still returns the group's id with
        // a total of 1.
        var small = data(post("usermail/listEmailGroupShrot", Map.of("userId", user)));
        assertEquals(List.of(id, 1), List.of(first(small.get("list")).get("id"), small.get("total")));
    }

    @Test
    void joinAndRemoveAGroupOfACampaign() {
        String user = newUser();
        String id = newGroup(user, uniqueName("Group"));
        String other = newGroup(user, uniqueName("Other"));
        String campaign = (String) data(post("marketing/createEmailMarketing",
                Map.of("userId", user, "subject", "Spring news", "type", 1))).get("id");

        // An empty campaign id is refused with 17 before any link row is made.
        assertEquals(17, status("usermail/joinemailGroupToEmailMarketing",
                Map.of("emailMarketingId", "", "userUploadGroupEmailId", id)));
        assertEquals(0, status("usermail/joinemailGroupToEmailMarketing",
                Map.of("emailMarketingId", campaign, "userUploadGroupEmailId", id)));
        // Joining writes a link row, and removeEmailGroupFromEmailMarketing takes this link id,
        // not the group's id.
        String link = jdbc.queryForObject("select id from email_marketing_group_email where email_marketing_id = ? "
                + "and user_upload_group_email_id = ?", String.class, campaign, id);

        // listEnableEmailGroup: the joined group is chosen, the other one is still offered
        var enable = data(post("usermail/listEnableEmailGroup",
                Map.of("userId", user, "emailMarketingId", campaign, "page", 1, "limit", 10)));
        // choose holds link rows, so its first id is the link id. info.list offers only the groups
        // not yet joined, which here is just the other group.
        assertEquals(link, first(enable.get("choose")).get("id"));
        var offered = (List<?>) ((Map<?, ?>) enable.get("info")).get("list");
        assertEquals(List.of(other), offered.stream().map(g -> ((Map<?, ?>) g).get("id")).toList());

        // Removing by link id deletes the link row itself instead of flagging it, so the count
        // drops to 0.
        assertEquals(0, status("usermail/removeEmailGroupFromEmailMarketing", Map.of("id", link)));
        assertEquals(0, count("select count(*) from email_marketing_group_email where id = ?", link));
    }
}
