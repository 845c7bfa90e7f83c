/*
 * Exercises a campaign's receiver endpoints: loading receivers from an uploaded spreadsheet,
 * listing them with detail and statistics, recording a receiver status, and converting a joined
 * contact group into receivers inline and in the background. Sheets are built in memory with
 * Apache POI. The conversion tests poll the campaign row, because the receivers appear after the
 * HTTP call returns. Campaign status 5 is what the tests expect once receivers are loaded, 4 after
 * a sheet that could not be read, and 3 blocks a new conversion.
 */
package com.melvavik.mailbox;

import static org.assertj.core.api.Assertions.assertThat;

import com.common.object.exception.AgitgCode;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.MediaType;
import org.springframework.http.client.MultipartBodyBuilder;

class CampaignReceiverJobsTest extends MailboxTestBase {

    /**
     * Content type of an .xlsx workbook; the upload checks the declared type and refuses text/csv.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private static final int ILLEGAL = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();

    @Autowired
    private EmailMarketingManager emailMarketingManager;

    /**
     * A fresh random id without dashes for each test instance, so receiver rows of different tests
     * stay apart.
     */
    private final String userId = UUID.randomUUID().toString().replace("-", "");

    /**
     * Addresses unique per test instance, so email and email_info rows are not shared with other
     * tests.
     */
    private final String[] emails = { uniqueEmail(), uniqueEmail(), uniqueEmail() };

    private String draft() {
        return (String) ((Map<?, ?>) post("marketing/createEmailMarketing", Map.of("userId", userId, "subject", "Receivers", "type", 1))
                .getData()).get("id");
    }

    /** A sheet of e-mail, name, gender and birth: the three receivers and one bad address. */
    private byte[] sheet() throws Exception {
        // Four rows and no header row, so the first row is data. The second row has an invalid
        // address, so exactly three receivers should load, sorted by name as Amy One, Bob Two and
        // Cy Three.
        Object[][] rows = { { emails[0], "Amy One", 1, "1990-01-02" }, { "not-an-address", "Bad", 1, "2000-01-01" },
            { emails[1], "Bob Two", 2, "1985-03-04" }, { emails[2], "Cy Three", 1, "1970-05-06" } };
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            var sheet = book.createSheet();
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue((String) rows[i][0]);
                row.createCell(1).setCellValue((String) rows[i][1]);
                // Integer unboxes into POI's numeric setter, so gender 2 is stored as the cell
                // value 2.0, which the loader still saves as gender 2.
                row.createCell(2).setCellValue((Integer) rows[i][2]);
                row.createCell(3).setCellValue((String) rows[i][3]);
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * The file part is always named receivers.xlsx; only the declared content type changes between
     * tests.
     */
    private ResponseMessage upload(String id, byte[] file, String type) {
        MultipartBodyBuilder body = new MultipartBodyBuilder();
        body.part("payload", "{\"emailMarketingId\":\"" + id + "\",\"userId\":\"" + userId + "\"}");
        body.part("file", new ByteArrayResource(file)).filename("receivers.xlsx").contentType(MediaType.parseMediaType(type));
        return rest.postForObject("/receiver/uploadEmailReceiver", body.build(), ResponseMessage.class);
    }

    private String campaignFromSheet() throws Exception {
        String id = draft();
        assertThat(upload(id, sheet(), XLSX).getStatus()).isZero();
        return id;
    }

    /** A campaign joined to a contact group of the three receivers, saved as the group upload saves them. */
    private String campaignWithContactGroup() throws Exception {
        // Creating a group returns no id, so the id is read back by user. This works because the
        // test's user owns only this one group.
        post("usermail/createEmailGroup", Map.of("userId", userId, "name", "contacts"));
        String groupId = one("select id from user_upload_group_email where user_id = ?", String.class, userId);
        for (String email : emails) {
            // Receivers go into the group through the manager, as the group upload stores them,
            // without an HTTP upload.
            emailMarketingManager.saveUserEmailGroupReceiver(userId, groupId, EmailReceiver.builder().email(email).name("n").build());
        }
        String id = draft();
        post("usermail/joinemailGroupToEmailMarketing", Map.of("emailMarketingId", id, "userUploadGroupEmailId", groupId));
        return id;
    }

    private int convert(String job, String id) {
        return post("marketing/" + job, Map.of("emailMarketingId", id)).getStatus();
    }

    private static List<Object> values(Object list, String key) {
        // Picks one key out of each map in a JSON array, keeping the array's order.
        return ((List<?>) list).stream().map(r -> (Object) ((Map<?, ?>) r).get(key)).toList();
    }

    private void awaitReceived(String id) throws InterruptedException {
        String sql = "select status from email_marketing where id = ?";
        // Polls up to 100 times, 100 ms apart, about 10 seconds in all, until status 5. The final
        // assertion reports the last status if it never arrives.
        for (int i = 0; i < 100 && one(sql, Integer.class, id) != 5; i++) {
            Thread.sleep(100);
        }
        assertThat(one(sql, Integer.class, id)).isEqualTo(5);
    }

    @Test
    void uploadEmailReceiverLoadsValidRows() throws Exception {
        String id = campaignFromSheet();
        List<Map<String, Object>> rows = jdbc.queryForList("select C.name, C.gender, date_format(C.birth, '%Y-%m-%d') birth, A.type"
                + " from marketing_receiver A join email B on A.email_id = B.id join email_info C on C.email_id = B.id"
                + " and C.user_id = ? where A.email_marketing_id = ? order by C.name", userId, id);
        assertThat(values(rows, "name")).containsExactly("Amy One", "Bob Two", "Cy Three");
        // Rows are ordered by name, so index 1 is Bob Two: gender 2, birth formatted back to
        // 1985-03-04, and receiver type 1.
        assertThat(rows.get(1)).containsEntry("gender", 2).containsEntry("birth", "1985-03-04").containsEntry("type", 1);
        // A sheet upload finishes within the call, so the campaign is already at 5 without
        // polling.
        assertThat(one("select status from email_marketing where id = ?", Integer.class, id)).isEqualTo(5);
        // A csv type is refused with ILLEGAL even for a campaign that already has receivers.
        assertThat(upload(id, "a,b".getBytes(), "text/csv").getStatus()).isEqualTo(ILLEGAL);
    }

    @Test
    void aSheetThatCannotBeReadMarksTheCampaignAbnormalAndAllowsAnotherUpload() throws Exception {
        String id = draft();
        // Bytes that are not a workbook, sent under the xlsx type, give a non-zero status and
        // leave the campaign at 4. A readable sheet can then still be loaded into the same
        // campaign.
        assertThat(upload(id, "a,b".getBytes(), XLSX).getStatus()).isNotZero();
        assertThat(one("select status from email_marketing where id = ?", Integer.class, id)).isEqualTo(4);
        assertThat(upload(id, sheet(), XLSX).getStatus()).isZero();
    }

    @Test
    void receiverListsDetailAndStatistics() throws Exception {
        String id = campaignFromSheet();
        // This list gives the receivers' addresses directly. The detail call also needs the
        // userId, because names come from that user's email_info rows, and it is paged with a
        // total.
        Object list = post("receiver/listMarketingReceiver", Map.of("emailMarketingId", id)).getData();
        assertThat(values(list, "email")).containsExactlyInAnyOrder((Object[]) emails);
        Map<String, Object> body = Map.of("userId", userId, "emailMarketingId", id);
        Map<?, ?> data = (Map<?, ?>) post("receiver/listMarketingReceiverDetail", body).getData();
        assertThat(data.get("total")).isEqualTo(3);
        assertThat(values(data.get("list"), "name")).containsExactlyInAnyOrder("Amy One", "Bob Two", "Cy Three");
        data = (Map<?, ?>) post("receiver/emailMarketingStatistics", body).getData();
        // Statistics always list an open entry and a click entry; both are 0 because nobody opened
        // or clicked.
        assertThat(values(data.get("serp"), "info")).containsExactlyInAnyOrder("open", "click");
        assertThat(values(data.get("serp"), "number")).containsOnly(0);
    }

    @Test
    void saveUserUploadEmailStatus() throws Exception {
        String id = campaignFromSheet();
        // email_info rows are per user and address, so both are needed to find the receiver's row.
        String infoId = one("select C.id from email_info C join email B on C.email_id = B.id where B.email = ? and C.user_id = ?",
                String.class, emails[0], userId);
        assertThat(post("receiver/saveUserUploadEmailStatus", Map.of("emailInfoId", infoId, "type", 2, "status", 1, "emailMarketingId", id))
                .getStatus()).isZero();
        // The stored reason is the campaign's subject, Receivers, not a text sent in the request.
        assertThat(jdbc.queryForMap("select user_id, type, reason from user_upload_receiver_status where email_info_id = ?", infoId))
                .containsEntry("user_id", userId).containsEntry("type", 2).containsEntry("reason", "Receivers");
        assertThat(post("receiver/saveUserUploadEmailStatus", Map.of("emailInfoId", "", "emailMarketingId", id)).getStatus()).isEqualTo(ILLEGAL);
    }

    @Test
    void convertEmailReceiverAndItsChecks() throws Exception {
        String id = campaignWithContactGroup();
        // The call returns 0 before the receivers exist, so the test waits for status 5. The three
        // group addresses should then be type-1 receivers, and the RECEIVERS dashboard score
        // should be 3.
        assertThat(convert("convertEmailReceiver", id)).isZero();
        awaitReceived(id);
        assertThat(one("select count(*) from marketing_receiver where email_marketing_id = ? and type = 1", Integer.class, id)).isEqualTo(3);
        assertThat(one("select score from email_marketing_dashboard where email_marketing_id = ? and param = 'RECEIVERS'", Integer.class, id))
                .isEqualTo(3);
        assertThat(convert("convertEmailReceiver", "")).isEqualTo(ILLEGAL);
        // Status 3 makes any further conversion fail with HANDING_RECEIVER_MAIL_MARKETING_ID.
        jdbc.update("update email_marketing set status = 3 where id = ?", id);
        assertThat(convert("convertEmailReceiver", id))
                .isEqualTo(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus().getCode());
    }

    @Test
    void convertEmailReceiverBackground() throws Exception {
        String id = campaignWithContactGroup();
        assertThat(convert("convertEmailReceiverBackground", id)).isZero();
        awaitReceived(id);
        assertThat(one("select count(*) from marketing_receiver where email_marketing_id = ?", Integer.class, id)).isEqualTo(3);
        // An unknown campaign gives ILLEGAL_MAIL_MARKETING_ID rather than ILLEGAL_ARGUMENT.
        assertThat(convert("convertEmailReceiverBackground", "none"))
                .isEqualTo(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus().getCode());
    }
}
