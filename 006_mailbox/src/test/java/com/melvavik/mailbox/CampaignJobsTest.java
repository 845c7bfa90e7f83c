/*
 * Exercises the campaign endpoints over HTTP against the database: creating and saving drafts,
 * attachment limits, editing until sent, removal by status, lookups, per-user listings and sender
 * groups. Each test creates its own campaigns for its own userId. It checks the status in the
 * response body against AgitgCode values, with 0 meaning success. It then reads the tables through
 * jdbc to confirm what was stored.
 */
package com.melvavik.mailbox;

import static com.common.object.exception.AgitgCode.*;
import static org.assertj.core.api.Assertions.assertThat;

import com.common.object.exception.AgitgCode;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.MediaType;
import org.springframework.http.client.MultipartBodyBuilder;

class CampaignJobsTest extends MailboxTestBase {

    /**
     * JUnit 5 builds a new instance for each test method, so every test gets a fresh user, and
     * user-scoped listings and totals see only that test's rows.
     */
    private final String userId = id();

    /**
     * Tests compare the numeric status carried in the response body, not the HTTP status, with the
     * code of an AgitgCode.
     */
    private static int code(AgitgCode code) {
        return code.getStatus().getCode();
    }

    /**
     * The client decodes a JSON object as a map, so this cast only tells the compiler so; a
     * different shape fails with ClassCastException at the later get.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object data) {
        return (Map<String, Object>) data;
    }

    /**
     * Creates a type-1 draft for this test's user and takes the new campaign id out of the map
     * returned as data.
     */
    private String draft(String subject) {
        return (String) map(post("marketing/createEmailMarketing", Map.of("userId", userId, "subject", subject, "type", 1)).getData()).get("id");
    }

    /**
     * Builds a multipart form: the JSON payload goes in a part named payload, and each name
     * becomes a files part whose bytes are the name itself, e.g. a.txt holds the text "a.txt".
     */
    private ResponseMessage multipart(String path, String payload, String... files) {
        MultipartBodyBuilder body = new MultipartBodyBuilder();
        body.part("payload", payload);
        for (String name : files) {
            // The filename set here is what the server keeps as the attachment name, which the
            // attachment tests read back.
            body.part("files", new ByteArrayResource(name.getBytes())).filename(name).contentType(MediaType.TEXT_PLAIN);
        }
        return rest.postForObject("/" + path, body.build(), ResponseMessage.class);
    }

    /**
     * The payload is assembled by concatenation, so the id is placed into the JSON as given.
     */
    private ResponseMessage attach(String id, String file) {
        return multipart("marketing/uploadEmailMarketingAttachment", "{\"emailMarketingId\":\"" + id + "\"}", file);
    }

    /**
     * Unboxes the single Integer the query yields; it is also used to read a flag column, not only
     * counts.
     */
    private int count(String sql, Object arg) {
        return one(sql, Integer.class, arg);
    }

    private int status(String job, Object body) {
        return post("marketing/" + job, body).getStatus();
    }

    @Test
    void createEmailMarketing() {
        String id = draft("Spring sale");
        assertThat(jdbc.queryForMap("select subject, type, status from email_marketing where id = ?", id))
                .containsEntry("subject", "Spring sale").containsEntry("type", 1).containsEntry("status", 0);
        assertThat(one("select user_id from user_email_marketing where email_marketing_id = ?", String.class, id)).isEqualTo(userId);
        // An empty userId is refused with ILLEGAL_ARGUMENT.
        assertThat(status("createEmailMarketing", Map.of("userId", "", "subject", "x", "type", 1))).isEqualTo(code(ILLEGAL_ARGUMENT));
    }

    @Test
    void saveEmailMarketingWithAttachments() {
        // Unlike createEmailMarketing, which returns a map, saveEmailMarketing returns the new id
        // itself as data and stores the attached files in the same call.
        String id = (String) multipart("marketing/saveEmailMarketing",
                "{\"userId\":\"" + userId + "\",\"subject\":\"Files\",\"content\":\"<p>Hi</p>\"}", "a.txt", "b.txt").getData();
        // Files are linked through email_marketing_attachment. Ordering by the first column makes
        // the check independent of insert order.
        assertThat(jdbc.queryForList("select B.filename from email_marketing_attachment A join email_attachment B"
                + " on A.attachment_id = B.id where A.email_marketing_id = ? order by 1", String.class, id)).containsExactly("a.txt", "b.txt");
    }

    @Test
    void uploadListAndRemoveAttachments() {
        String id = draft("Five files");
        // Five uploads fill the limit for one campaign, so the sixth is refused with
        // OVER_NUM_MARKETING_ATTACHMENT.
        for (int i = 1; i <= 5; i++) {
            assertThat(attach(id, i + ".txt").getStatus()).isZero();
        }
        assertThat(attach(id, "6.txt").getStatus()).isEqualTo(code(OVER_NUM_MARKETING_ATTACHMENT));
        // An empty campaign id gets its own code, ILLEGAL_MAIL_MARKETING_ID, rather than
        // ILLEGAL_ARGUMENT.
        assertThat(attach("", "7.txt").getStatus()).isEqualTo(code(ILLEGAL_MAIL_MARKETING_ID));
        Map<String, Object> data = map(post("marketing/listEmailMarketingAttachment", Map.of("emailMarketingId", id)).getData());
        assertThat(data.get("total")).isEqualTo(5);
        Map<String, Object> att = map(((List<?>) data.get("list")).get(0));
        assertThat(att.get("fileName")).asString().endsWith(".txt");
        assertThat(status("removeEmailMarketingAttachment", Map.of("id", att.get("id")))).isZero();
        // Only links with isdelete = 0 are counted, so removing one of five leaves 4.
        assertThat(count("select count(*) from email_marketing_attachment where email_marketing_id = ? and isdelete = 0", id)).isEqualTo(4);
        assertThat(status("removeEmailMarketingAttachment", Map.of("id", ""))).isEqualTo(code(ILLEGAL_ARGUMENT));
        // four are left, so two more files in one upload are over the limit
        assertThat(multipart("marketing/uploadEmailMarketingAttachment", "{\"emailMarketingId\":\"" + id + "\"}", "8.txt", "9.txt")
                .getStatus()).isEqualTo(code(OVER_NUM_MARKETING_ATTACHMENT));
    }

    @Test
    void updateEmailMarketingUntilSent() {
        String id = draft("Before");
        assertThat(status("updateEmailMarketing", Map.of("id", id, "subject", "After", "content", "<b>new</b>"))).isZero();
        assertThat(jdbc.queryForMap("select subject, content from email_marketing where id = ?", id))
                .containsEntry("subject", "After").containsEntry("content", "<b>new</b>");
        assertThat(status("updateEmailMarketing", Map.of("id", id, "subject", "", "content", "x"))).isEqualTo(code(ILLEGAL_ARGUMENT));
        // Forcing status 1 puts the campaign past the editable stage, and any further update is
        // refused with EMAIL_MARKTING_FINISHED_SEND.
        jdbc.update("update email_marketing set status = 1 where id = ?", id);
        assertThat(status("updateEmailMarketing", Map.of("id", id, "subject", "Late", "content", "x")))
                .isEqualTo(code(EMAIL_MARKTING_FINISHED_SEND));
    }

    @Test
    void removeDeletesDraftsAndHidesOthers() {
        String draft = draft("Draft");
        attach(draft, "d.txt");
        // A draft at status 0 is removed outright: both the campaign row and its attachment links
        // are gone afterwards.
        assertThat(status("removeEmailMarketing", Map.of("emailMarketingId", draft))).isZero();
        assertThat(count("select count(*) from email_marketing where id = ?", draft)).isZero();
        assertThat(count("select count(*) from email_marketing_attachment where email_marketing_id = ?", draft)).isZero();

        String received = draft("Received");
        // At status 5 the campaign is only hidden for the user. The helper here reads the isdelete
        // value of the user link, expecting 1.
        jdbc.update("update email_marketing set status = 5 where id = ?", received);
        assertThat(status("removeEmailMarketing", Map.of("emailMarketingId", received))).isZero();
        assertThat(count("select isdelete from user_email_marketing where email_marketing_id = ?", received)).isEqualTo(1);

        String sending = draft("Sending");
        // At status 2 removal is refused with SENDING_MAIL_MARKETING_ID, and an unknown id gives
        // ILLEGAL_MAIL_MARKETING_ID.
        jdbc.update("update email_marketing set status = 2 where id = ?", sending);
        assertThat(status("removeEmailMarketing", Map.of("emailMarketingId", sending))).isEqualTo(code(SENDING_MAIL_MARKETING_ID));
        assertThat(status("removeEmailMarketing", Map.of("emailMarketingId", "none"))).isEqualTo(code(ILLEGAL_MAIL_MARKETING_ID));
    }

    @Test
    void findCampaign() {
        String id = draft("Find me");
        attach(id, "f.txt");
        // The result carries the subject, the owner's userId and the attachment list. An unknown
        // id yields null data rather than an error status.
        Map<String, Object> data = map(post("marketing/findEmailMarketing", Map.of("emailMarketingId", id)).getData());
        assertThat(data).containsEntry("subject", "Find me").containsEntry("userId", userId);
        assertThat((List<?>) data.get("attachments")).hasSize(1);
        assertThat(post("marketing/findEmailMarketing", Map.of("emailMarketingId", "none")).getData()).isNull();
        // The by-id lookup also takes the userId and reports attachments as a count, so one file
        // gives attachmentNum 1.
        assertThat(map(post("marketing/findEmailMarkeingById", Map.of("userId", userId, "id", id)).getData()))
                .containsEntry("subject", "Find me").containsEntry("attachmentNum", 1);
    }

    @Test
    void userMarketingByStatusByGroupAndStat() {
        String received = draft("Received");
        String grouped = draft("Grouped");
        String groupId = id();
        // One campaign is moved to status 5 and the other joined to a contact group. Filtering by
        // status [5] must return only the first, and filtering by group only the second.
        jdbc.update("update email_marketing set status = 5 where id = ?", received);
        post("usermail/joinemailGroupToEmailMarketing", Map.of("emailMarketingId", grouped, "userUploadGroupEmailId", groupId));
        Map<String, Object> data = map(post("marketing/userMarketing", Map.of("userId", userId, "status", List.of(5))).getData());
        assertThat(data.get("total")).isEqualTo(1);
        assertThat(map(((List<?>) data.get("list")).get(0)).get("emailMarketingId")).isEqualTo(received);
        data = map(post("marketing/userMarketingByGroup", Map.of("userId", userId, "groupId", groupId)).getData());
        assertThat(data.get("total")).isEqualTo(1);
        assertThat(map(((List<?>) data.get("list")).get(0)).get("emailMarketingId")).isEqualTo(grouped);
        // The statistic reads the user's EMAIL asset, so an amount of 250 comes back as
        // myLastSendableTotal.
        jdbc.update("insert into user_asset(id, user_id, field, amount) values(?, ?, 'EMAIL', 250)", userId, userId);
        assertThat(map(post("marketing/statEmailMarkeing", Map.of("userId", userId)).getData())).containsEntry("myLastSendableTotal", 250);
    }

    @Test
    void saveEmailMarketingGroupNeedsASender() {
        String id = draft("Sender group");
        String configId = id();
        String groupId = id();
        // A group can be saved only when it reaches an active sender. This builds the chain:
        // email_config at status 1, user_email_config owning it, protocol_group of the user, and
        // protocol_config_group tying group to config. The ids are reused across tables because
        // each is unique per test.
        jdbc.update("insert into email_config(id, sender, type, max_transaction, status) values(?, ?, 1, 100, 1)", configId, uniqueEmail());
        jdbc.update("insert into user_email_config(id, user_id, email_config_id) values(?, ?, ?)", configId, userId, configId);
        jdbc.update("insert into protocol_group(id, user_id, sender, email) values(?, ?, 'Shop', ?)", groupId, userId, uniqueEmail());
        jdbc.update("insert into protocol_config_group(id, protocol_group_id, user_email_config_id) values(?, ?, ?)", groupId, groupId, configId);

        assertThat(status("saveEmailMarketingGroup", Map.of("userId", userId, "emailMarketingId", id, "groupId", groupId))).isZero();
        assertThat(one("select protocol_group_id from email_marketing_group where email_marketing_id = ?", String.class, id))
                .isEqualTo(groupId);
        // A group id without that chain gives SMTP_UNSETTING.
        assertThat(status("saveEmailMarketingGroup", Map.of("userId", userId, "emailMarketingId", id, "groupId", "none")))
                .isEqualTo(code(SMTP_UNSETTING));
        jdbc.update("delete from user_email_config where id = ?", configId); // its null setting would stop the start-up reload
        // The config row is deleted only after the user_email_config row that refers to it.
        jdbc.update("delete from email_config where id = ?", configId);
    }
}
