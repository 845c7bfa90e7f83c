/*
 * Exercises the userTemplate endpoints through post and checks their answers against the
 * catalogue, template, tag and image tables. Each test makes fresh ids with newId to use as user
 * ids, so it works only on rows of its own. The data helper asserts status 0 and unwraps the
 * answer map, and catalogueId reads the user's single catalogue. Calls made with another user's id
 * still answer status 0 but change nothing, so only the database shows whether a call took effect.
 * Rows that no endpoint writes, such as catalogue-book links and template images, are inserted
 * directly.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The userTemplate/ jobs: catalogues, templates, tags, lists, updates, find and search. */
class UserTemplateJobsTest extends MailboxTestBase {

    /**
     * Returns a random UUID with the dashes removed, which gives 32 hex characters.
     */
    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<?, ?> data(ResponseMessage answer) {
        assertEquals(0, answer.getStatus(), answer.getMessage());
        return (Map<?, ?>) answer.getData();
    }

    /**
     * queryForObject needs exactly one catalogue for the user, so callers run it after a single
     * createCatalogue.
     */
    private String catalogueId(String userId) {
        return jdbc.queryForObject("select id from user_template_catalogue where user_id = ?", String.class, userId);
    }

    @Test
    void catalogueCreateRenameListRemove() {
        String userId = newId();
        assertEquals(0, post("userTemplate/createCatalogue", Map.of("userId", userId, "name", "Spring")).getStatus());
        String catId = catalogueId(userId);
        // another user's rename and remove leave the catalogue as it is
        String other = newId();
        // Given an id, createCatalogue renames instead of creating. With another user's id both
        // this rename and the remove below answer 0 yet change nothing.
        assertEquals(0, post("userTemplate/createCatalogue", Map.of("id", catId, "userId", other, "name", "Taken")).getStatus());
        assertEquals(0, post("userTemplate/removeTemplateCatalogue", Map.of("userId", other, "id", catId)).getStatus());
        // isdelete 0 shows that the other user's remove did not mark the catalogue.
        assertEquals(Map.of("name", "Spring", "isdelete", 0),
            jdbc.queryForMap("select name, isdelete from user_template_catalogue where id = ?", catId));
        // with an id, createCatalogue renames
        post("userTemplate/createCatalogue", Map.of("id", catId, "userId", userId, "name", "Summer"));

        // The listing holds the single catalogue under its new name, which shows the owner's
        // rename took effect.
        Map<?, ?> page = data(post("userTemplate/listCatalogue", Map.of("userId", userId, "status", 1)));
        assertEquals(1, page.get("total"));
        assertEquals("Summer", ((Map<?, ?>) ((List<?>) page.get("list")).get(0)).get("name"));

        // Removing is a soft delete: the row stays with isdelete set to 1, and it drops out of the
        // listing.
        assertEquals(0, post("userTemplate/removeTemplateCatalogue", Map.of("userId", userId, "id", catId)).getStatus());
        assertEquals(1, jdbc.queryForObject("select isdelete from user_template_catalogue where id = ?", Integer.class, catId));
        assertEquals(0, data(post("userTemplate/listCatalogue", Map.of("userId", userId, "status", 1))).get("total"));
    }

    @Test
    void templatesOfACatalogueAreListedUpdatedFoundSearchedAndRemoved() {
        String userId = newId();
        post("userTemplate/createCatalogue", Map.of("userId", userId, "name", "Spring news"));
        String catId = catalogueId(userId);
        String sale = (String) post("userTemplate/createTemplate",
            Map.of("userId", userId, "title", "Spring sale", "content", "<p>sale</p>")).getData();
        String party = (String) post("userTemplate/createTemplate",
            Map.of("userId", userId, "title", "Spring party", "content", "<p>party</p>")).getData();
        // no job links a template to a catalogue or to an image: rows as UserTemplateDao writes them
        String imageId = newId();
        jdbc.update("INSERT INTO image(id, host, path, title, filesize, filename, abspath, protocol, imagetype, created_time,"
            + " modify_time) VALUES(?, 'http://img', '/u/m/', 't', 1, 'f1', '/images/u/m/f1', 0, 'image/png', now(), now())",
            imageId);
        for (String templateId : List.of(sale, party)) {
            jdbc.update("INSERT INTO user_template_catalogue_book(id, user_template_catalogue_id, user_template_id,"
                + " created_time) VALUES(?, ?, ?, now())", newId(), catId, templateId);
            jdbc.update("UPDATE user_template set image_id = ?, modified_time = now() where id = ?", imageId, templateId);
        }

        Map<?, ?> page = data(post("userTemplate/listTemplateByCatalogue", Map.of("userId", userId, "catId", catId)));
        assertEquals(2, page.get("total"));
        Map<?, ?> first = (Map<?, ?>) ((List<?>) page.get("list")).get(0);
        assertEquals("Spring news", first.get("catName"));
        assertEquals("http://img/u/m/f1", first.get("image"));

        post("userTemplate/updateTitle", Map.of("id", sale, "title", "Big sale"));
        post("userTemplate/updateContent", Map.of("id", sale, "content", "<p>big</p>"));
        assertEquals(Map.of("title", "Big sale", "content", "<p>big</p>"),
            data(post("userTemplate/find", Map.of("userId", userId, "id", sale))));
        // find with a different user's id answers with no data rather than an error.
        assertNull(post("userTemplate/find", Map.of("userId", newId(), "id", sale)).getData());

        List<?> found = (List<?>) data(post("userTemplate/searchTemplate", Map.of("userId", userId, "keyword", "Spring")))
            .get("list");
        // After the rename, "Spring" is left in the party title and in the catalogue name. Exactly
        // two rows are expected, with types 2 then 1 in that order.
        assertEquals(List.of(2, 1), found.stream().map(r -> ((Map<?, ?>) r).get("type")).collect(Collectors.toList()));

        // A stranger's remove answers 0 but the total stays 2. Only the owner's call brings it
        // down to 1.
        assertEquals(0, post("userTemplate/removeTemplate", Map.of("userId", newId(), "id", party)).getStatus());
        assertEquals(2, data(post("userTemplate/listTemplateByCatalogue", Map.of("userId", userId, "catId", catId)))
            .get("total"));
        assertEquals(0, post("userTemplate/removeTemplate", Map.of("userId", userId, "id", party)).getStatus());
        assertEquals(1, data(post("userTemplate/listTemplateByCatalogue", Map.of("userId", userId, "catId", catId)))
            .get("total"));
    }

    @Test
    void tagCreateAndRemove() {
        String userId = newId();
        String templateId = (String) post("userTemplate/createTemplate",
            Map.of("userId", userId, "title", "Sale", "content", "<p>sale</p>")).getData();
        String tagId = (String) post("userTemplate/createTemplateTag", Map.of("templateId", templateId, "name", "sale"))
            .getData();
        assertEquals("sale", jdbc.queryForObject("select name from user_template_tag where id = ? and user_template_id = ?",
            String.class, tagId, templateId));
        // only the template's owner removes its tag
        assertEquals(0, post("userTemplate/removeTemplateTag", Map.of("userId", newId(), "id", tagId)).getStatus());
        // The stranger's call also answered 0, so only this count shows the tag is still there.
        assertEquals(1, jdbc.queryForObject("select count(*) from user_template_tag where id = ?", Integer.class, tagId));
        assertEquals(0, post("userTemplate/removeTemplateTag", Map.of("userId", userId, "id", tagId)).getStatus());
        assertEquals(0, jdbc.queryForObject("select count(*) from user_template_tag where id = ?", Integer.class, tagId));
    }

    @Test
    void blankAndOverlongFieldsAreRefused() {
        String userId = newId();
        // Catalogue names allow 20 characters and template titles allow 50, so 21 and 51 are each
        // one over the limit.
        assertEquals("Name's length is 20 words.",
            post("userTemplate/createCatalogue", Map.of("userId", userId, "name", "x".repeat(21))).getMessage());
        // A name that is a single space is refused as illegal rather than stored.
        assertEquals("Name is illegal", post("userTemplate/createCatalogue", Map.of("userId", userId, "name", " ")).getMessage());
        assertEquals("Name's length is 50 words.",
            post("userTemplate/createTemplate", Map.of("userId", userId, "title", "x".repeat(51))).getMessage());
        assertEquals("TemplateId is illegal",
            post("userTemplate/createTemplateTag", Map.of("templateId", "", "name", "a")).getMessage());
        assertEquals("Content is illegal", post("userTemplate/updateContent", Map.of("id", "x", "content", "")).getMessage());
        assertEquals("Cat Id is illegal",
            post("userTemplate/listTemplateByCatalogue", Map.of("userId", userId, "catId", " ")).getMessage());
        // None of the refused calls left a catalogue or template behind for this user.
        assertEquals(0, jdbc.queryForObject("select count(*) from user_template_catalogue where user_id = ?", Integer.class,
            userId));
        assertEquals(0, jdbc.queryForObject("select count(*) from user_template where user_id = ?", Integer.class, userId));
    }
}
