/*
 * Seeds rows directly with SQL and reads them back through param/listSystemParam and
 * activity/listUserEmailActivity. Names and ids come from id(), so rows of other tests in the
 * shared database never match, and the system-param test checks with anyMatch instead of an exact
 * list. The campaign helper builds the chain email_marketing, user_email_marketing and
 * marketing_receiver that the activity list is asserted against.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** param/listSystemParam and activity/listUserEmailActivity. */
class ParamActivityJobsTest extends MailboxTestBase {

    @Test
    @SuppressWarnings("unchecked")
    void listSystemParamGivesOnlyActiveRows() {
        String on = "on_" + id();
        String off = "off_" + id();
        // One active row (status 1) and one inactive row (status 0) in a single insert.
        jdbc.update("insert into param(name, content, status) values(?, 'yes', 1), (?, 'no', 0)", on, off);

        ResponseMessage resp = post("param/listSystemParam", Map.of());
        assertEquals(0, resp.getStatus());
        List<Map<String, Object>> params = (List<Map<String, Object>>) resp.getData();
        assertTrue(params.stream().anyMatch(p -> on.equals(p.get("name")) && "yes".equals(p.get("content"))));
        assertFalse(params.stream().anyMatch(p -> off.equals(p.get("name"))));
    }

    /** A receiver of the user with two sent campaigns (opens, clicks) and one not sent yet. */
    @Test
    @SuppressWarnings("unchecked")
    void listUserEmailActivityPagesTheSentCampaignsOfAReceiver() {
        // No user row is inserted; random ids are enough for the link rows below.
        String userId = id();
        String otherUser = id();
        String emailId = id();
        String emailInfoId = id();
        jdbc.update("insert into email(id, email) values(?, ?)", emailId, uniqueEmail());
        jdbc.update("insert into email_info(id, user_id, email_id, name) values(?, ?, ?, 'R')", emailInfoId, userId, emailId);
        // Status 200 counts as sent and 0 as not yet sent. A modify_time of one day ago versus now
        // puts newer first in the list.
        String older = campaign(userId, emailId, "older", 200, 1);
        String newer = campaign(userId, emailId, "newer", 200, 0);
        campaign(userId, emailId, "waiting", 0, 0);
        // older gets two opens and newer gets one, and the single click goes to older, which gives
        // the 2/1 and 1/0 counts below.
        for (String receiver : List.of(older, older, newer)) {
            jdbc.update("insert into marketing_receiver_open(id, marketing_receiver_id) values(?, ?)", id(), receiver);
        }
        jdbc.update("insert into marketing_receiver_click(id, marketing_receiver_id) values(?, ?)", id(), older);

        Map<String, Object> all = (Map<String, Object>) post("activity/listUserEmailActivity",
                Map.of("userId", userId, "emailInfoId", emailInfoId)).getData();
        // The waiting campaign is left out, so total is 2.
        assertEquals(2, all.get("total"));
        assertEquals(List.of(Map.of("subject", "newer", "open", 1, "click", 0), Map.of("subject", "older", "open", 2, "click", 1)),
                all.get("list"));

        // Page 2 with limit 1 gives the second row in newest-first order, which is older.
        Map<String, Object> second = (Map<String, Object>) post("activity/listUserEmailActivity",
                Map.of("userId", userId, "emailInfoId", emailInfoId, "page", 2, "limit", 1)).getData();
        assertEquals(2, second.get("total"));
        assertEquals("older", ((List<Map<String, Object>>) second.get("list")).get(0).get("subject"));

        // The same email info asked for by another user yields nothing.
        Map<String, Object> other = (Map<String, Object>) post("activity/listUserEmailActivity",
                Map.of("userId", otherUser, "emailInfoId", emailInfoId)).getData();
        assertEquals(0, other.get("total"));
        assertEquals(List.of(), other.get("list"));
    }

    @Test
    void listUserEmailActivityNeedsUserAndEmailInfo() {
        ResponseMessage noUser = post("activity/listUserEmailActivity", Map.of("emailInfoId", id()));
        assertEquals(2, noUser.getStatus());
        assertEquals("User is empty", noUser.getMessage());
        // A blank emailInfoId counts as empty, just like a missing one.
        ResponseMessage noInfo = post("activity/listUserEmailActivity", Map.of("userId", id(), "emailInfoId", " "));
        assertEquals(2, noInfo.getStatus());
        assertEquals("Email Info is empty", noInfo.getMessage());
    }

    /**
     * interval ? day binds daysAgo, so 1 sets modify_time one day back. The receiver id is
     * returned so opens and clicks can be attached to it.
     */
    private String campaign(String userId, String emailId, String subject, int status, int daysAgo) {
        String marketingId = id();
        String receiverId = id();
        jdbc.update("insert into email_marketing(id, subject) values(?, ?)", marketingId, subject);
        jdbc.update("insert into user_email_marketing(id, user_id, email_marketing_id) values(?, ?, ?)", id(), userId, marketingId);
        jdbc.update("insert into marketing_receiver(id, email_id, email_marketing_id, status, modify_time)"
                + " values(?, ?, ?, ?, now() - interval ? day)", receiverId, emailId, marketingId, status, daysAgo);
        return receiverId;
    }
}
