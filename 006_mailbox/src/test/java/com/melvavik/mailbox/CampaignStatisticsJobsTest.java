/*
 * Exercises the statistics endpoints: tracked links, opens and clicks, per-campaign and per-user
 * rates, the user dashboard, send history, tags and system templates. Most tests first build a
 * one-receiver campaign through EmailMarketingManager. They record one open and one click directly
 * through the open and click managers, then read the figures back over HTTP. The campaignId and
 * receiverId fields carry that setup between the helpers, and the dashboard test feeds Redis with
 * a monthly counter instead of sending mail.
 */
package com.melvavik.mailbox;

import static org.assertj.core.api.Assertions.assertThat;

import com.common.object.exception.AgitgCode;
import com.melvavik.aredis.config.redis.RedissonTemplate;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.MarketingReceiverClickManager;
import com.melvavik.mailbox.dao.manager.MarketingReceiverOpenManager;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

class CampaignStatisticsJobsTest extends MailboxTestBase {

    private static final int ILLEGAL = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();

    /**
     * The parsed user agent stored with each recorded open and click.
     */
    private static final ActiveUserAgent CHROME = ActiveUserAgent.builder().device("Other").browser("Chrome").os("Windows").build();

    @Autowired
    private EmailMarketingManager emailMarketingManager;

    @Autowired
    private MarketingReceiverOpenManager openManager;

    @Autowired
    private MarketingReceiverClickManager clickManager;

    @Autowired
    private RedissonTemplate redissonTemplate;

    /**
     * Base address of the feedback service; every built link points back to it.
     */
    @Value("${melvavik.feedback.url}")
    private String feedbackUrl;

    private final String userId = id();

    private final String email = uniqueEmail();

    /**
     * Both fields are set by campaign() and stay null until it runs, so link and tag must only be
     * called after it.
     */
    private String campaignId;

    private String receiverId;

    private static List<Object> values(Object list, String key) {
        return ((List<?>) list).stream().map(r -> (Object) ((Map<?, ?>) r).get(key)).toList();
    }

    private Object data(String path, Object body) {
        return post(path, body).getData();
    }

    /** A campaign with one receiver, saved as the sheet upload saves it. */
    private void campaign() throws Exception {
        campaignId = (String) ((Map<?, ?>) data("marketing/createEmailMarketing", Map.of("userId", userId, "subject", "Stats", "type", 1))).get("id");
        // The receiver starts at INIT, and its returned id is what opens and clicks are recorded
        // against.
        receiverId = emailMarketingManager.saveMarketingReceiver(userId, campaignId, EmailMarketingReceiverStatus.INIT,
                EmailReceiver.builder().email(email).name("Amy").gender(1).build());
    }

    private Map<?, ?> link(String title, String url) {
        // Returns the data map of the built link, or null when the link is refused.
        return (Map<?, ?>) data("link/buildEmailMarketingLink", Map.of("userId", userId, "emailMarketingId", campaignId, "title", title, "link", url));
    }

    private String tag(String name) {
        return (String) ((Map<?, ?>) data("tag/buildEmailMarketingTag", Map.of("userId", userId, "emailMarketingId", campaignId, "name", name))).get("id");
    }

    /** A campaign with a link, opened and clicked once as the feedback service records them. */
    private String openedAndClicked() throws Exception {
        campaign();
        String linkId = (String) link("Shop", "https://shop.example/").get("id");
        // One open and one click by the same receiver, agent and address, so each later figure is
        // expected to be exactly 1.
        openManager.save(receiverId, "Mozilla/5.0", CHROME, "10.0.0.1", true);
        clickManager.save(receiverId, linkId, "Mozilla/5.0", CHROME, "10.0.0.1");
        return linkId;
    }

    @Test
    void buildAndRemoveLink() throws Exception {
        campaign();
        Map<?, ?> built = link("Shop", "https://shop.example/");
        String linkId = (String) built.get("id");
        // The response gives the tracking URL, while the table keeps the real target. It is built
        // as feedback URL + /feedback-report/email/click/ + the literal ${id} + / + link id.
        assertThat(built.get("link")).isEqualTo(feedbackUrl + "/feedback-report/email/click/${id}/" + linkId);
        assertThat(one("select link from email_marketing_link where id = ?", String.class, linkId)).isEqualTo("https://shop.example/");
        // An empty title is refused with ILLEGAL. An ftp URL yields null data and stores no row,
        // so the count stays 1.
        assertThat(post("link/buildEmailMarketingLink", Map.of("emailMarketingId", campaignId, "title", "")).getStatus()).isEqualTo(ILLEGAL);
        assertThat(link("Ftp", "ftp://a/")).isNull();
        assertThat(one("select count(*) from email_marketing_link where email_marketing_id = ?", Integer.class, campaignId)).isEqualTo(1);

        assertThat(post("link/removeEmailMarketingLink", Map.of("id", linkId)).getStatus()).isZero();
        // Removal only sets isDelete to 1; the row stays.
        assertThat(one("select isDelete from email_marketing_link where id = ?", Integer.class, linkId)).isEqualTo(1);
    }

    @Test
    void openAndClickLists() throws Exception {
        String linkId = openedAndClicked();
        // Opens are listed per campaign with the receiver's address; clicks are also filtered by
        // link and carry the link title.
        Map<?, ?> opens = (Map<?, ?>) data("open/listMarketingReceiverOpenByEmailMarketingId", Map.of("emailMarketingId", campaignId));
        assertThat(opens.get("total")).isEqualTo(1);
        assertThat(values(opens.get("list"), "email")).containsExactly(email);
        Map<?, ?> clicks = (Map<?, ?>) data("click/listMarketingReceiverClickByEmailMarketingId", Map.of("emailMarketingId", campaignId, "linkId", linkId));
        assertThat(clicks.get("total")).isEqualTo(1);
        assertThat(values(clicks.get("list"), "title")).containsExactly("Shop");
        assertThat(values(clicks.get("list"), "email")).containsExactly(email);
    }

    @Test
    void linkClickAndActionStat() throws Exception {
        openedAndClicked();
        // One entry for the campaign, counting one click and one open.
        Object actions = data("marketing/listEmailMarketingActionStat", Map.of("emailMarketingId", campaignId));
        assertThat(values(actions, "clickNumber")).containsExactly(1);
        assertThat(values(actions, "openNumber")).containsExactly(1);
        // A second link with no clicks, so both links must be listed, the new one at 0.
        link("Blog", "https://blog.example/");
        Object links = data("click/listLinkClickByEmailMarketingId", Map.of("emailMarketingId", campaignId));
        assertThat(values(links, "title")).containsExactlyInAnyOrder("Shop", "Blog");
        // each link counts its own clicks
        assertThat(values(links, "num")).containsExactlyInAnyOrder(1, 0);
    }

    @Test
    void userDashboardReadsRedis() {
        String configId = id();
        String sender = uniqueEmail();
        // A sender owned by the user through user_email_config; the dashboard's types list shows
        // its address.
        jdbc.update("insert into email_config(id, sender, type, status) values(?, ?, 1, 1)", configId, sender);
        jdbc.update("insert into user_email_config(id, user_id, email_config_id) values(?, ?, ?)", configId, userId, configId);
        // The Redis map is keyed by the config id, and its field is "sent_" followed by the ISO
        // date of the first day of the current month.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        redissonTemplate.getMap(configId).put("sent_" + month, "7");

        Map<?, ?> data = (Map<?, ?>) data("user/userDashboard", Map.of("userId", userId));
        assertThat(values(data.get("types"), "sender")).containsExactly(sender);
        // The monthly list is indexed from January at 0, so the current month's counter of "7"
        // appears as 7 at month value minus 1.
        assertThat(values(data.get("monthly"), "times").get(month.getMonthValue() - 1)).isEqualTo(7);
        jdbc.update("delete from user_email_config where id = ?", configId); // its null setting would stop the start-up reload
        jdbc.update("delete from email_config where id = ?", configId);
    }

    @Test
    void userMailRates() throws Exception {
        openedAndClicked();
        Map<String, String> body = Map.of("userId", userId);
        Object weekday = data("user/userMailOpenRate", body);
        // Keys are weekday indexes with Monday as 0: getValue gives 1 for Monday, so an open on a
        // Wednesday shows as "2".
        assertThat(values(weekday, "key")).containsExactly(String.valueOf(LocalDate.now().getDayOfWeek().getValue() - 1));
        assertThat(values(weekday, "number")).containsExactly(1);
        Object dates = data("user/userMailOpenDateRate", body);
        // The date rate returns an open entry then a click entry, both keyed by today's ISO date.
        assertThat(values(dates, "type")).containsExactly("open", "click");
        assertThat(values(dates, "key")).containsOnly(LocalDate.now().toString());
        assertThat(values(data("user/userMailClickDateRate", body), "number")).containsExactly(1);
    }

    @Test
    void sendHistory() throws Exception {
        campaign();
        String historyId = id();
        // The two history rows share one id. The email row points at the receiver's email, and the
        // message row, protocol type 1, refers to the campaign.
        jdbc.update("insert into email_sent_history(id, email_id) values(?, (select email_id from marketing_receiver where id = ?))", historyId, receiverId);
        jdbc.update("insert into message_sent_history(id, user_id, protocol_type, reference_id, message_id) values(?, ?, 1, ?, ?)",
                historyId, userId, campaignId, historyId);
        // Within 7 days and at most 10 rows there is one entry: the campaign's subject sent to the
        // receiver's address.
        Map<?, ?> data = (Map<?, ?>) data("user/sendHistory", Map.of("userId", userId, "days", 7, "limit", 10));
        assertThat(data.get("total")).isEqualTo(1);
        assertThat(values(data.get("list"), "subject")).containsExactly("Stats");
        assertThat(values(data.get("list"), "receiver")).containsExactly(email);
    }

    @Test
    void tagsAreBuiltCountedAndRemoved() throws Exception {
        openedAndClicked();
        String tagId = tag("vip");
        assertThat(one("select title from email_marketing_tag where id = ?", String.class, tagId)).isEqualTo("vip");
        assertThat(post("tag/buildEmailMarketingTag", Map.of("userId", userId, "emailMarketingId", campaignId, "name", "")).getStatus()).isEqualTo(ILLEGAL);
        // Both tag statistics count the campaign's single open and single click under its one tag,
        // vip.
        for (String path : List.of("user/emailMarketingTagOpenStatistics", "user/emailMarketingTagClickStatistics")) {
            Object data = data(path, Map.of("userId", userId));
            assertThat(values(data, "title")).containsExactly("vip");
            assertThat(values(data, "number")).containsExactly(1);
        }
        assertThat(post("tag/removeEmailMarketingTag", Map.of("id", tagId)).getStatus()).isZero();
        // Unlike link removal, removing a tag deletes its row.
        assertThat(one("select count(*) from email_marketing_tag where id = ?", Integer.class, tagId)).isZero();
    }

    @Test
    void systemTemplates() {
        String classId = id();
        String shown = id();
        // A template class at status 1 holding one template. Listing by class must return exactly
        // that template, and an empty class id is refused with ILLEGAL.
        jdbc.update("insert into email_template_class(id, name, status) values(?, 'Newsletters', 1)", classId);
        jdbc.update("insert into email_template(id, email_template_class, name, content) values(?, ?, 'Plain', '<p>P</p>')", shown, classId);

        assertThat(values(data("template/listClass", Map.of()), "id")).contains(classId);
        assertThat(values(data("template/list", Map.of("id", classId)), "id")).containsExactly(shown);
        assertThat(post("template/list", Map.of("id", "")).getStatus()).isEqualTo(ILLEGAL);
        assertThat(((Map<?, ?>) data("template/find", Map.of("id", shown))).get("content")).isEqualTo("<p>P</p>");
        // An unknown template id yields null data rather than an error status.
        assertThat(data("template/find", Map.of("id", "none"))).isNull();
    }
}
