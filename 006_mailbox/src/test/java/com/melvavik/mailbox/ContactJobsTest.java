/*
 * Tests the jobs on a group's contacts: uploading a sheet of addresses that the service adds in
 * the background, listing and searching contacts with their tags, copying a contact into another
 * group, changing or removing one entry, and reading and resetting unsubscribe records. Sheets are
 * built in memory with Apache POI and posted as multipart with a JSON payload. awaitUpload then
 * polls the group row until the background work ends, so every check after an upload has to come
 * after that wait. Contacts are mostly added through emailgroup/subscribe and found again through
 * emailInfoId. MEMBERS and NUMBER compare the actual member rows with the count the group row
 * keeps, to show a job keeps both in step.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** The contacts of a group: sheet upload, lists, moves and the unsubscribers. */
class ContactJobsTest extends ContactJobsSupport {

    /**
     * The only content type accepted for the file part; the refusal test sends text/csv to get the
     * illegal-type message.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String MEMBERS = "select count(*) from user_upload_group_email_info where user_upload_group_email_id = ?";
    /**
     * The member count stored on the group row, which the tests compare with the MEMBERS count of
     * real entries.
     */
    private static final String NUMBER = "select updated_number from user_upload_group_email where id = ?";

    /** A sheet of rows e-mail, name, gender. */
    private static byte[] sheet(String... emails) throws Exception {
        // Both resources close on leaving the block; the bytes are taken from the stream before
        // that happens.
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = book.createSheet("contacts");
            for (int i = 0; i < emails.length; i++) {
                XSSFRow row = sheet.createRow(i);
                row.createCell(0).setCellValue(emails[i]);
                row.createCell(1).setCellValue("Name" + i);
                // Gender alternates through i % 2 + 1, so row 0 gets 1, row 1 gets 2 and row 2
                // gets 1 again.
                row.createCell(2).setCellValue(i % 2 + 1);
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Sends the file as a part named file with filename contacts.xlsx, next to a payload part
     * carrying the user and group ids as JSON text. The ids are pasted in without escaping, so
     * they must not contain quotes.
     */
    private ResponseMessage upload(String userId, String groupId, byte[] file, String contentType) {
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.parseMediaType(contentType));
        part.setContentDispositionFormData("file", "contacts.xlsx");
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("payload", "{\"userId\":\"" + userId + "\",\"emailGroupId\":\"" + groupId + "\"}");
        body.add("file", new HttpEntity<>(file, part));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));
        // The answer is read back as a ResponseMessage, so a refusal shows up in its status and
        // message rather than as an exception.
        return rest.postForObject("/usermail/uploadEmailGroupReceiver", new HttpEntity<>(body, headers), ResponseMessage.class);
    }

    /** The memo is set when the work starts; the status leaves 2 (handling) when it ends. */
    private void awaitUpload(String group) throws InterruptedException {
        // Waits at most 30 seconds. After that the loop simply ends, and the assertions that
        // follow report whatever state the row is in.
        long end = System.currentTimeMillis() + 30_000;
        // Both conditions are needed: a null memo covers the gap before the work has begun, and
        // status 2 covers the time while it runs.
        while (jdbc.queryForObject("select memo is null or status = 2 from user_upload_group_email where id = ?",
                Boolean.class, group) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
    }

    private List<?> listUserEmail(Map<String, ?> request) {
        return (List<?>) data(post("usermail/listUserEmail", request)).get("list");
    }

    private static List<?> field(List<?> rows, String name) {
        return rows.stream().map(r -> ((Map<?, ?>) r).get(name)).sorted().toList();
    }

    @Test
    void uploadEmailGroupReceiverAddsTheSheetInTheBackground() throws Exception {
        String user = newUser();
        String group = newGroup(user, uniqueName("Sheet"));
        var emails = List.of(uniqueEmail(), uniqueEmail(), uniqueEmail());
        var answer = upload(user, group, sheet(emails.toArray(new String[0])), XLSX);
        assertEquals(0, answer.getStatus(), answer.getMessage());
        // The immediate answer already names the uploaded file, before the background work has
        // finished.
        assertEquals("contacts.xlsx", first(answer.getData()).get("fileName"));

        awaitUpload(group);
        var row = jdbc.queryForMap("select status, memo, updated_number from user_upload_group_email where id = ?", group);
        // Status 1 marks a finished upload; the memo is passed as the failure message so another
        // status explains itself.
        assertEquals(1, row.get("status"), String.valueOf(row.get("memo")));
        assertEquals(3, row.get("updated_number"));
        var listed = listUserEmail(Map.of("userId", user));
        assertEquals(emails.stream().sorted().toList(), field(listed, "email"));
        // field sorts the values it pulls out, so the names compare in a fixed order whatever
        // order the list comes back in.
        assertEquals(List.of("Name0", "Name1", "Name2"), field(listed, "name"));
    }

    @Test
    void aSecondUploadAddsToTheGroupAndReadsARowWithoutAName() throws Exception {
        String user = newUser();
        String group = newGroup(user, uniqueName("Sheet"));
        upload(user, group, sheet(uniqueEmail(), uniqueEmail()), XLSX);
        awaitUpload(group);
        // Clearing the memo makes the next awaitUpload wait for the second upload, instead of
        // returning at once on the first upload's memo.
        jdbc.update("update user_upload_group_email set memo = null where id = ?", group);
        String email = uniqueEmail();
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFRow row = book.createSheet("contacts").createRow(0);
            row.createCell(0).setCellValue(email);
            // This row has an address in cell 0 and gender 2 in cell 2, but no name cell.
            row.createCell(2).setCellValue(2);
            book.write(out);
            upload(user, group, out.toByteArray(), XLSX);
        }
        awaitUpload(group);
        // Two contacts from the first sheet plus one from the second make 3, so a later upload
        // adds to the count rather than replacing it.
        assertEquals(3, count(NUMBER, group));
        var info = jdbc.queryForMap("select B.name, B.gender from email A join email_info B on B.email_id = A.id"
                + " and B.user_id = ? where A.email = ?", user, email);
        // The missing name falls back to the part of the address before @, and the gender from the
        // sheet is kept.
        assertEquals(List.of(email.split("@")[0], 2), List.of(info.get("name"), info.get("gender")));
    }

    @Test
    void uploadEmailGroupReceiverRefusesBadFilesAndBusyGroups() throws Exception {
        String user = newUser();
        String group = newGroup(user, uniqueName("Sheet"));
        // Each refusal is matched by its message. The busy case is forced by setting status 2
        // directly, and none of the three calls adds a member.
        assertEquals("File Content Type is illegal", upload(user, group, sheet(uniqueEmail()), "text/csv").getMessage());
        assertEquals("File is empty", upload(user, group, new byte[0], XLSX).getMessage());
        jdbc.update("update user_upload_group_email set status = 2 where id = ?", group);
        assertEquals("Receiver is handling", upload(user, group, sheet(uniqueEmail()), XLSX).getMessage());
        assertEquals(0, count(MEMBERS, group));
    }

    @Test
    void listUserEmailFindsContactsByNameWithTheirTags() {
        String user = newUser();
        String group = newGroup(user, uniqueName("Group"));
        String ann = uniqueEmail();
        subscribe(group, ann, "Annabel");
        subscribe(group, uniqueEmail(), "Bob");
        String info = emailInfoId(user, ann);
        post("tag/buildUserEmailTag", Map.of("userId", user, "userEmailId", info, "name", "vip", "value", 5));

        // The name filter matches inside a name: 'nab' finds Annabel and not Bob, while an
        // unfiltered list returns both.
        var rows = listUserEmail(Map.of("userId", user, "name", "nab"));
        assertEquals(1, rows.size());
        assertEquals(ann, first(rows).get("email"));
        assertEquals(info, first(rows).get("emailInfoId"));
        // valuable carries the value 5 given to the vip tag above.
        assertEquals(5, first(rows).get("valuable"));
        assertEquals(2, listUserEmail(Map.of("userId", user)).size());
    }

    @Test
    void copyToNewGroupAddsOnceAndListUserEmailRadioCountsDomains() {
        String user = newUser();
        String from = newGroup(user, uniqueName("From"));
        String to = newGroup(user, uniqueName("To"));
        String domain = UUID.randomUUID().toString().substring(0, 8) + ".org";
        // Both addresses share one random domain, so listUserEmailRadio's per-domain count is
        // known in advance.
        for (String email : List.of("a@" + domain, "b@" + domain)) {
            subscribe(from, email, "A");
            assertEquals(0, status("usermail/copyToNewGroup",
                    Map.of("userId", user, "groupId", to, "emailInfoId", emailInfoId(user, email))));
        }
        // Copying the same contact a second time is refused with 6 and adds nothing, leaving 2
        // members and an updated_number of 2.
        assertEquals(6, status("usermail/copyToNewGroup",
                Map.of("userId", user, "groupId", to, "emailInfoId", emailInfoId(user, "a@" + domain))));
        assertEquals(List.of(2, 2), List.of(count(MEMBERS, to), count(NUMBER, to)));

        var radio = (List<?>) post("usermail/listUserEmailRadio", Map.of("userId", user, "groupId", to)).getData();
        // Groups the target group's contacts by domain, giving one entry: the shared domain with
        // num 2.
        assertEquals(Map.of("emailType", domain, "num", 2), first(radio));
    }

    @Test
    void changeUserEmailByGroupThenRemoveEmailReceiverLeaveGroup() {
        String user = newUser();
        String group = newGroup(user, uniqueName("Group"));
        subscribe(group, uniqueEmail(), "Old");
        subscribe(group, uniqueEmail(), "Other");
        String entry = jdbc.queryForList("select id from user_upload_group_email_info where user_upload_group_email_id = ?",
                String.class, group).get(0);
        String email = uniqueEmail();
        // A value that is not an address is refused with 2 before the valid change is made.
        assertEquals(2, status("usermail/changeUserEmailByGroup", Map.of("userId", user, "id", entry, "email", "nobody")));
        assertEquals(0, status("usermail/changeUserEmailByGroup", Map.of("userId", user, "id", entry, "email", email)));
        var row = jdbc.queryForMap("select C.email, B.name from user_upload_group_email_info A "
                + "join email_info B on B.id = A.email_info_id join email C on C.id = A.email_id where A.id = ?", entry);
        // The entry now points at the new address, and the contact's name becomes that address's
        // local part in place of 'Old'.
        assertEquals(Map.of("email", email, "name", email.split("@")[0]), Map.copyOf(row));

        // An empty id is refused with 2; removing the real entry then leaves one member and an
        // updated_number of 1.
        assertEquals(2, status("usermail/removeEmailReceiverLeaveGroup", Map.of("id", "")));
        assertEquals(0, status("usermail/removeEmailReceiverLeaveGroup", Map.of("id", entry)));
        assertEquals(List.of(1, 1), List.of(count(MEMBERS, group), count(NUMBER, group)));
    }

    @Test
    void listUnsubscriberAndUpdateSubscriberStatus() {
        String user = newUser();
        String email = uniqueEmail();
        subscribe(newGroup(user, uniqueName("Group")), email, "Gone");
        // an unsubscribe as the feedback service's revoke writes it: type 1, status 1
        String id = UUID.randomUUID().toString().replace("-", "");
        jdbc.update("insert into user_upload_receiver_status(id, user_id, email_info_id, type, status, reason, created_time) "
                + "values (?, ?, ?, 1, 1, 'too many mails', now())", id, user, emailInfoId(user, email));
        var request = Map.of("userId", user, "type", 1, "status", 1);

        var list = data(post("usermail/listUnsubscriber", request));
        assertEquals(1, list.get("total"));
        assertEquals(email, first(list.get("list")).get("email"));
        assertEquals("too many mails", first(list.get("list")).get("reason"));

        // Without an id the status update is refused with 2.
        assertEquals(2, status("usermail/updateSubscriberStatus", Map.of("userId", user, "status", 0)));
        assertEquals(0, status("usermail/updateSubscriberStatus", Map.of("userId", user, "id", id, "status", 0)));
        assertEquals(0, count("select status from user_upload_receiver_status where id = ?", id));
        // Once its status is 0, the record drops out of the type-1, status-1 list but still counts
        // when only type is given, so status filters only when it is sent.
        assertEquals(0, data(post("usermail/listUnsubscriber", request)).get("total"));
        assertEquals(1, data(post("usermail/listUnsubscriber", Map.of("userId", user, "type", 1))).get("total"));
    }
}
