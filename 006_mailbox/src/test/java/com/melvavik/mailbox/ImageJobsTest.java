/*
 * Tests image/upload, image/list and image/remove end to end, checking both the database rows and
 * the files the service writes under SFTP_ROOT on local disk. Images are drawn in memory with
 * ImageIO at a known size and posted as multipart with a JSON payload of user, campaign and target
 * width and height, so the stored file's size can be checked. A remove by the owner deletes the
 * file and flags the row, while another user's remove changes neither. Bad fields are refused with
 * fixed messages or the illegal-argument status.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** image/upload, image/list and image/remove against the SFTP stand-in (rooted at /tmp/melvavik-sftp). */
class ImageJobsTest extends MailboxTestBase {

    /**
     * A stored file lives at this root plus its abspath column, which is how the tests find it on
     * disk.
     */
    private static final String SFTP_ROOT = "/tmp/melvavik-sftp";

    private static byte[] image(String format, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size; TYPE_INT_RGB has no alpha channel, so the same
        // image writes as jpg as well as png.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    private ResponseMessage upload(String payload, byte[] bytes, String type, String name) {
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.parseMediaType(type));
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("payload", payload);
        // Overriding getFilename gives the part a filename. The stored title is that name without
        // its extension, for example photo from photo.jpg.
        body.add("file", new HttpEntity<>(new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return name;
            }
        }, part));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return rest.postForObject("/image/upload", new HttpEntity<>(body, headers), ResponseMessage.class);
    }

    /**
     * Builds the JSON by hand with the ids inserted unescaped, which lets the refusal test send
     * '..' and 'a/b' as ids.
     */
    private static String payload(String userId, String campaignId, int width, int height) {
        return "{\"userId\":\"" + userId + "\",\"emailMarketingId\":\"" + campaignId + "\",\"width\":" + width
            + ",\"height\":" + height + "}";
    }

    @Test
    void uploadScalesListsAndRemoveDeletesTheFile() throws Exception {
        String userId = UUID.randomUUID().toString().replace("-", "");
        String campaignId = UUID.randomUUID().toString().replace("-", "");

        // The png is scaled from 200x100 to 100x50. The jpg asks for width 150 with height 0, and
        // only its width is checked.
        ResponseMessage png = upload(payload(userId, campaignId, 100, 50), image("png", 200, 100), "image/png", "logo.png");
        ResponseMessage jpg = upload(payload(userId, campaignId, 150, 0), image("jpg", 300, 150), "image/jpeg", "photo.jpg");
        assertEquals(0, png.getStatus(), png.getMessage());
        assertEquals(0, jpg.getStatus(), jpg.getMessage());
        // Files go under /userId/campaignId/, and that folder is the path returned in the answer.
        assertEquals("/" + userId + "/" + campaignId + "/", ((Map<?, ?>) png.getData()).get("path"));

        List<Map<String, Object>> rows = jdbc.queryForList("select A.id, B.abspath, B.imagetype, B.title from user_image A"
            + " join image B on A.image_id = B.id where A.user_id = ? order by B.imagetype", userId);
        assertEquals(2, rows.size());
        assertEquals("photo", rows.get(0).get("title"));
        Path jpgFile = Path.of(SFTP_ROOT + rows.get(0).get("abspath"));
        Path pngFile = Path.of(SFTP_ROOT + rows.get(1).get("abspath"));
        BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(Files.readAllBytes(pngFile)));
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        assertEquals(150, ImageIO.read(jpgFile.toFile()).getWidth());
        // Two uploads leave exactly one FILESIZE row for the user on the dashboard.
        assertEquals(1, jdbc.queryForObject("select count(*) from user_dashboard where user_id = ? and field = 'FILESIZE'",
            Integer.class, userId));

        ResponseMessage list = post("image/list", Map.of("userId", userId));
        assertEquals(2, ((Map<?, ?>) list.getData()).get("total"));

        String jpgId = (String) rows.get(0).get("id");
        // another user's remove leaves the image and its file
        post("image/remove", Map.of("userId", "u1", "id", jpgId));
        assertTrue(Files.exists(jpgFile));
        assertEquals(0, jdbc.queryForObject("select isdelete from user_image where id = ?", Integer.class, jpgId));
        ResponseMessage removed = post("image/remove", Map.of("userId", userId, "id", jpgId));
        assertEquals(0, removed.getStatus(), removed.getMessage());
        // The owner's remove deletes only the jpg file and sets isdelete to 1, so the list total
        // drops from 2 to 1.
        assertFalse(Files.exists(jpgFile));
        assertTrue(Files.exists(pngFile));
        assertEquals(1, jdbc.queryForObject("select isdelete from user_image where id = ?", Integer.class, jpgId));
        assertEquals(1, ((Map<?, ?>) post("image/list", Map.of("userId", userId)).getData()).get("total"));
    }

    @Test
    void badFieldsAreRefused() throws Exception {
        // The status code for an illegal argument, compared below with the list answer for a blank
        // user id.
        int illegal = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();
        byte[] png = image("png", 10, 10);
        // Width 0 is refused first. A campaign id of '..' and a user id of 'a/b', either of which
        // would alter the /user/campaign/ path, are refused by message.
        assertEquals("Width is not setting", upload(payload("u1", "m1", 0, 0), png, "image/png", "a.png").getMessage());
        assertEquals("Email Marketing Id is illegal",
            upload(payload("u1", "..", 10, 10), png, "image/png", "a.png").getMessage());
        assertEquals("User Id is illegal", upload(payload("a/b", "m1", 10, 10), png, "image/png", "a.png").getMessage());
        assertEquals(illegal, post("image/list", Map.of("userId", " ")).getStatus());
        assertEquals("Id is illegal", post("image/remove", Map.of("userId", "u1", "id", "")).getMessage());
    }
}
