/*
 * Tests the tag/ jobs, which put named, valued tags on a contact, and the event/ jobs, which
 * attach an event such as a birthday to a group. contact builds a fresh group with one subscribed
 * address and returns its email-info id, which the tag jobs take as userEmailId. birthday inserts
 * the sender group and template rows an event needs and returns a mutable request map, so a test
 * can drop or restore fields. Ownership is checked through userId: in these tests a call from
 * another user returns 0 yet changes nothing, which the tests confirm by reading the rows back.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The tag/ jobs on contacts and the event/ jobs that tie birthdays and festivals to a group. */
class ContactTagEventJobsTest extends ContactJobsSupport {

    /**
     * Counts a group's events; a second create for the same group is refused, so this is 0 or 1
     * here.
     */
    private static final String EVENTS = "select count(*) from receiver_group_event where user_upload_group_email_id = ?";

    /** A user's contact, returned as its email-info id. */
    private String contact(String user) {
        String email = uniqueEmail();
        subscribe(newGroup(user, uniqueName("Group")), email, "Ann");
        return emailInfoId(user, email);
    }

    private Map<String, Object> tag(String info, String name) {
        // Reads the tag row including a removed one, so isdelete can be checked after removal.
        return jdbc.queryForMap("select id, valuable, isdelete from user_email_tag where email_info_id = ? and name = ?", info, name);
    }

    private Object buildTag(String user, String info, String name, int value) {
        return data(post("tag/buildUserEmailTag", Map.of("userId", user, "userEmailId", info, "name", name, "value", value)));
    }

    @Test
    void buildUserEmailTagThenRemoveUserEmailTagAndBuildingItAgainRevivesTheSameTag() {
        String user = newUser();
        String info = contact(user);
        // An empty tag name is refused with 2.
        assertEquals(2, status("tag/buildUserEmailTag", Map.of("userId", user, "userEmailId", info, "name", "")));
        buildTag(user, info, "vip", 5);
        String id = (String) tag(info, "vip").get("id");
        assertEquals(5, tag(info, "vip").get("valuable"));
        // Without userId the removal is refused with 2. With another user's id it returns 0, but
        // the tag stays live with isdelete 0.
        assertEquals(2, status("tag/removeUserEmailTag", Map.of("id", id)));
        assertEquals(0, status("tag/removeUserEmailTag", Map.of("userId", newUser(), "id", id)));
        assertEquals(0, tag(info, "vip").get("isdelete"));
        assertEquals(0, status("tag/removeUserEmailTag", Map.of("userId", user, "id", id)));
        assertEquals(1, tag(info, "vip").get("isdelete"));

        // Building a removed tag's name again returns the same id, revives it and stores the new
        // value 9, so the contact still has only one tag row.
        assertEquals(id, post("tag/buildUserEmailTag", Map.of("userId", user, "userEmailId", info, "name", "vip", "value", 9)).getData());
        assertEquals(Map.of("id", id, "valuable", 9, "isdelete", 0), Map.copyOf(tag(info, "vip")));
        assertEquals(1, count("select count(*) from user_email_tag where email_info_id = ?", info));
    }

    @Test
    void updateUserEmailTagValuableRenamesAndRevalues() {
        String user = newUser();
        String info = contact(user);
        buildTag(user, info, "golfer", 2);
        String id = (String) tag(info, "golfer").get("id");
        // A request without an id is refused with 2. A request from someone other than the owner
        // returns 0 but leaves the name and value unchanged.
        assertEquals(2, status("tag/updateUserEmailTagValuable", Map.of("userId", user, "name", "golf")));
        assertEquals(0, status("tag/updateUserEmailTagValuable", Map.of("userId", newUser(), "id", id, "name", "x", "value", 1)));
        assertEquals(2, tag(info, "golfer").get("valuable"));
        assertEquals(0, status("tag/updateUserEmailTagValuable", Map.of("userId", user, "id", id, "name", "golf", "value", 4)));
        // After the owner's update, the tag is found under its new name with value 4.
        assertEquals(4, tag(info, "golf").get("valuable"));
    }

    /** A birthday event (event 1 of the schema) of a group, with a sender group and a template. */
    private Map<String, Object> birthday(String user, String group) {
        // Random ids for a sender group and a template owned by the user, both inserted straight
        // into their tables.
        String protocol = UUID.randomUUID().toString().replace("-", "");
        String template = UUID.randomUUID().toString().replace("-", "");
        jdbc.update("insert into protocol_group(id, user_id, group_name) values (?, ?, 'Senders')", protocol, user);
        jdbc.update("insert into user_template(id, user_id, title, content) values (?, ?, 'Card', '<p>Hi</p>')", template, user);
        // Copied into a HashMap because Map.of is immutable and one test removes templateId.
        return new HashMap<>(Map.of("userId", user, "title", "Happy birthday", "emailGroupId", group,
                "protocolGroupId", protocol, "eventId", 1, "templateId", template, "timer", "09:00:00", "offset", -480));
    }

    private String createdEvent(String user, String group) {
        assertEquals(0, status("event/create", birthday(user, group)));
        return jdbc.queryForObject("select id from receiver_group_event where user_upload_group_email_id = ?", String.class, group);
    }

    @Test
    void createNeedsATemplateAndStoresTheEventOncePerGroup() {
        String user = newUser();
        String group = newGroup(user, uniqueName("Group"));
        var event = birthday(user, group);
        // Without a template, create answers with a message and stores no event. With the template
        // back it succeeds, and a second create for the same group returns 4.
        Object template = event.remove("templateId");
        assertEquals("Choose one of templates at least", post("event/create", event).getMessage());
        assertEquals(0, count(EVENTS, group));
        event.put("templateId", template);
        assertEquals(0, status("event/create", event));
        assertEquals(4, status("event/create", event));
        // timer is cast to char so it compares as the text 09:00:00, and offset is backquoted
        // because OFFSET is an SQL keyword.
        var row = jdbc.queryForMap("select title, cast(timer as char) timer, `offset` from receiver_group_event "
                + "where user_upload_group_email_id = ?", group);
        assertEquals(Map.of("title", "Happy birthday", "timer", "09:00:00", "offset", -480), Map.copyOf(row));
    }

    @Test
    void findNamesTheEventsPartsAndDeleteRemovesIt() {
        String user = newUser();
        String name = uniqueName("Group");
        String group = newGroup(user, name);
        String id = createdEvent(user, group);
        var found = data(post("event/find", Map.of("userId", user, "id", id)));
        // find turns the ids stored on the event into the group name, the sender group name and
        // the template title.
        assertEquals(List.of(name, "Senders", "Card"), List.of(found.get("groupName"), found.get("protocolName"), found.get("template")));
        assertEquals(2, status("event/find", Map.of("userId", user)));
        // another user neither reads nor deletes the event
        String other = newUser();
        // Another user's find returns no data, and their delete returns 0 while the event remains.
        assertNull(post("event/find", Map.of("userId", other, "id", id)).getData());
        assertEquals(0, status("event/delete", Map.of("userId", other, "id", id)));
        assertEquals(1, count(EVENTS, group));

        // Delete without userId is refused with 2; the owner's delete then removes the row.
        assertEquals(2, status("event/delete", Map.of("id", id)));
        assertEquals(0, status("event/delete", Map.of("userId", user, "id", id)));
        assertEquals(0, count(EVENTS, group));
    }

    @Test
    void searchEventListsEventsOfALocale() {
        String user = newUser();
        // The keyword Birth finds the en_US Birthday entry.
        var english = (List<?>) post("event/searchEvent", Map.of("userId", user, "locale", "en_US", "keyword", "Birth")).getData();
        assertTrue(english.stream().anyMatch(e -> "Birthday".equals(((Map<?, ?>) e).get("text"))));
        var taiwan = (List<?>) post("event/searchEvent", Map.of("userId", user)).getData();
        // Without a locale the list is still returned and holds the entry with the text compared
        // here. Leaving out userId, as the next call does, is refused with 2.
        assertTrue(taiwan.stream().anyMatch(e -> "生日".equals(((Map<?, ?>) e).get("text"))));
        assertEquals(2, status("event/searchEvent", Map.of("locale", "en_US")));
    }

    @Test
    void listUserFestivalEventListsTheGroupsEvents() {
        String user = newUser();
        String group = newGroup(user, uniqueName("Group"));
        String id = createdEvent(user, group);
        // The group id is sent under the key gruopId as written. The list row pairs the event id
        // with the name of event 1 in the requested locale.
        var list = data(post("event/listUserFestivalEvent", Map.of("userId", user, "gruopId", group, "locale", "en_US")));
        assertEquals(List.of(id, "Birthday"), List.of(first(list.get("list")).get("id"), first(list.get("list")).get("name")));
        assertEquals(1, list.get("total"));
        // Without the group id the request is refused with 2.
        assertEquals(2, status("event/listUserFestivalEvent", Map.of("userId", user)));
    }
}
