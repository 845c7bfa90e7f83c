/*
 * Covers the emailgroup endpoints for groups made public with usermail/updateShare status 1, using
 * the group and user helpers of ContactJobsSupport. A shared group is looked up by its exact name,
 * searched by part of its name and joined by outsiders; opens and clicks for eventStatistics are
 * seeded by SQL. Names and emails are unique per test, so other rows in the shared database do not
 * match.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The emailgroup/ jobs: shared groups found and joined by outsiders, and a group's statistics. */
class PublicGroupJobsTest extends ContactJobsSupport {

    /**
     * Creates a group and shares it, asserting that the share call succeeded.
     */
    private String sharedGroup(String user, String name) {
        String id = newGroup(user, name);
        assertEquals(0, status("usermail/updateShare", Map.of("id", id, "userId", user, "status", 1)));
        return id;
    }

    @Test
    void findEmailGroupFindsOnlySharedGroupsByName() {
        String user = newUser();
        String name = uniqueName("Public");
        String id = sharedGroup(user, name);
        subscribe(id, uniqueEmail(), "Ann");
        String hidden = uniqueName("Hidden");
        // This group has the same owner but is never shared, so findEmailGroup must not return it.
        newGroup(user, hidden);

        var found = data(post("emailgroup/findEmailGroup", Map.of("name", name)));
        // After one subscribe, both number and total are 1.
        assertEquals(List.of(id, 1, 1), List.of(found.get("id"), found.get("number"), found.get("total")));
        assertNull(data(post("emailgroup/findEmailGroup", Map.of("name", hidden))));
        assertEquals(2, status("emailgroup/findEmailGroup", Map.of("name", "")));
    }

    @Test
    void searchEmailGroupMatchesPartOfTheName() {
        // The random eight-character tag sits in the middle of the name, so a match shows the
        // search is partial. Total is 1 because no other group holds the tag.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String id = sharedGroup(newUser(), "Club " + tag + " members");
        var found = data(post("emailgroup/searchEmailGroup", Map.of("name", tag)));
        assertEquals(1, found.get("total"));
        assertEquals(id, first(found.get("list")).get("id"));
        assertEquals(2, status("emailgroup/searchEmailGroup", Map.of("name", "y".repeat(51))));
    }

    @Test
    void subscribeAddsAnOutsiderOnceAndRefusesBadInput() {
        String user = newUser();
        String id = sharedGroup(user, uniqueName("Public"));
        String email = uniqueEmail();
        assertEquals(0, status("emailgroup/subscribe", Map.of("id", id, "email", email, "name", "Outsider",
                "gender", 1, "birth", "1985-02-03", "mobile", "0987")));
        // Subscribing the same email again still answers 0 but adds no second row, as the count
        // below shows.
        assertEquals(0, subscribe(id, email, "Outsider").getStatus());

        // birth is cast to char so it compares as the string that was sent; the row's user_id is
        // the group owner, not the outsider.
        var row = jdbc.queryForMap("select B.name, cast(B.birth as char) birth, B.user_id "
                + "from user_upload_group_email_info A join email_info B on B.id = A.email_info_id "
                + "where A.user_upload_group_email_id = ?", id);
        assertEquals(Map.of("name", "Outsider", "birth", "1985-02-03", "user_id", user), Map.copyOf(row));
        // updated_number is 1 after one accepted subscriber.
        assertEquals(1, count("select updated_number from user_upload_group_email where id = ?", id));

        // A malformed address and an empty name give 2, an unknown group gives 7, and none of them
        // adds a row.
        assertEquals(2, subscribe(id, "bad@@address", "Bad").getStatus());
        assertEquals(2, subscribe(id, uniqueEmail(), "").getStatus());
        assertEquals(7, subscribe("no-such-group", uniqueEmail(), "Lost").getStatus());
        assertEquals(1, count("select count(*) from user_upload_group_email_info where user_upload_group_email_id = ?", id));
    }

    @Test
    void eventStatisticsCountsOpensAndClicksOfTheGroup() {
        String user = newUser();
        String id = newGroup(user, uniqueName("Group"));
        // opens and clicks as the feedback service records them for receivers of this group
        for (String table : List.of("marketing_receiver_open", "marketing_receiver_open", "marketing_receiver_click")) {
            // uuid() with its dashes removed gives each row a 32-character id; the loop stores two
            // opens and one click for the group.
            jdbc.update("insert into " + table + "(id, user_id, user_upload_group_email_id, client_ip, created_time) "
                    + "values (replace(uuid(), '-', ''), ?, ?, '127.0.0.1', now())", user, id);
        }
        var stats = data(post("emailgroup/eventStatistics", Map.of("userId", user, "groupId", id, "days", 7)));
        // eventTotal holds one entry per type with its count, and event has two entries for this
        // data.
        assertEquals(List.of(Map.of("type", "open", "num", 2), Map.of("type", "click", "num", 1)), stats.get("eventTotal"));
        assertEquals(2, ((List<?>) stats.get("event")).size());
        assertEquals(2, status("emailgroup/eventStatistics", Map.of("userId", user, "days", 7)));
    }
}
