/*
 * Drives the bot webhooks over HTTP and checks the telegram_chatroom rows they leave, read through
 * JDBC. Before each test, owner() registers a user whose userId becomes botId, and create() posts
 * a config for that id. hook() posts raw JSON to a webhook path ending in botId, and rooms() reads
 * back the rows for one chat id. Chat ids come from System.nanoTime() or a random UUID, so rows
 * left by other runs don't match.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

/**
 * POST /telegram/post/message/{botId} and /line/message/{botId}: a bot joining or leaving a chat
 * adds or removes its telegram_chatroom row. The bot's config is made with protocol/create, which
 * makes it known to the webhooks at once; the bot is known by its owner's id.
 */
class WebhookJobsTest extends MailboxTestBase {

    /**
     * Set afresh for each test by owner(); anUnknownBotIsRefused overwrites it so that hook()
     * targets an id that was never registered.
     */
    private String botId;

    @BeforeEach
    void owner() {
        // The register response data is cast to a map and its userId is taken, so a reply without
        // map data fails here before any test body runs.
        botId = (String) ((Map<?, ?>) post("user/register", Map.of("email", uniqueEmail(), "name", "Bot", "picture", "p"))
            .getData()).get("userId");
    }

    /** protocol/create of a "telegram" or "line" config for the bot's owner. */
    private void create(String part) {
        // The test expects status 0 here; the token and maxTransaction values are the same for
        // both protocols.
        assertEquals(0, post("protocol/create", Map.of("userId", botId,
            part, Map.of("name", part, "token", "1:a", "maxTransaction", 5))).getStatus());
    }

    /**
     * The path and botId are joined with no separator, so each path argument must end in a slash.
     */
    private HttpStatus hook(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // TestRestTemplate hands back error responses instead of throwing, so a 500 arrives here
        // as a status the tests can assert.
        return HttpStatus.valueOf(rest.postForEntity("/" + path + botId, new HttpEntity<>(json, headers), String.class)
            .getStatusCode().value());
    }

    private List<Map<String, Object>> rooms(String chatId) {
        // Returns the rows for one chat id across all bots, each a map keyed by column name, which
        // is why the assertions below compare them with Map.of.
        return jdbc.queryForList("select user_id, protocol, chat_type, name from telegram_chatroom where chat_id = ?", chatId);
    }

    private static String telegram(String chat, String status) {
        // Builds a my_chat_member update: chat is a JSON object string inserted as is, and status
        // is the new member status, such as member or kicked.
        return "{\"my_chat_member\":{\"chat\":" + chat + ",\"new_chat_member\":{\"status\":\"" + status + "\"}}}";
    }

    @Test
    void telegramJoinAddsTheChatAndLeaveRemovesIt() {
        create("telegram");
        String group = "-" + System.nanoTime();
        String person = String.valueOf(System.nanoTime());
        String groupChat = "{\"id\":\"" + group + "\",\"type\":\"group\",\"title\":\"Team\"}";

        assertEquals(HttpStatus.OK, hook("telegram/post/message/", telegram(groupChat, "member")));
        hook("telegram/post/message/", telegram("{\"id\":\"" + person
            + "\",\"type\":\"private\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}", "member"));
        // The test expects protocol 1 for telegram and chat_type 2 for a group; the private chat
        // gets chat_type 1 and takes its name from first_name and last_name joined by a space.
        assertEquals(List.of(Map.of("user_id", botId, "protocol", 1, "chat_type", 2, "name", "Team")), rooms(group));
        assertEquals("Ann Lee", rooms(person).get(0).get("name"));
        assertEquals(1, rooms(person).get(0).get("chat_type"));

        // A kicked status removes only the group's row, and the private chat's row stays.
        assertEquals(HttpStatus.OK, hook("telegram/post/message/", telegram(groupChat, "kicked")));
        assertEquals(List.of(), rooms(group));
        assertEquals(1, rooms(person).size());
    }

    @Test
    void lineJoinAddsTheRoomSetchatroomNamesItAndLeaveRemovesIt() {
        create("line");
        // The id is a C followed by the 32 hex digits of a random UUID.
        String group = "C" + UUID.randomUUID().toString().replace("-", "");
        String source = "\"source\":{\"type\":\"group\",\"groupId\":\"" + group + "\"}";

        assertEquals(HttpStatus.OK, hook("line/message/", "{\"events\":[{\"type\":\"join\"," + source + "}]}"));
        // The text "setchatroom Sales" renames the room, and the assertion below expects protocol
        // 2 for line.
        hook("line/message/", "{\"events\":[{\"type\":\"message\"," + source
            + ",\"message\":{\"id\":\"1\",\"type\":\"text\",\"text\":\"setchatroom Sales\"}}]}");
        assertEquals(List.of(Map.of("user_id", botId, "protocol", 2, "chat_type", 2, "name", "Sales")), rooms(group));

        hook("line/message/", "{\"events\":[{\"type\":\"leave\"," + source + "}]}");
        assertEquals(List.of(), rooms(group));
    }

    @Test
    void anUnknownBotIsRefused() {
        String chat = "-" + System.nanoTime();
        // No config exists for this id, so both webhooks are expected to answer 500 and to add no
        // row.
        botId = "unknown" + System.nanoTime();
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
            hook("telegram/post/message/", telegram("{\"id\":\"" + chat + "\",\"type\":\"group\",\"title\":\"T\"}", "member")));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
            hook("line/message/", "{\"events\":[{\"type\":\"join\",\"source\":{\"type\":\"group\",\"groupId\":\"" + chat + "\"}}]}"));
        assertEquals(List.of(), rooms(chat));
    }
}
