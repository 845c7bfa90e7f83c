/*
 * Lists a user's uploaded images one page at a time. Each stored record becomes an entry with its
 * id, a source URL built from host, path and filename, and its title. The total count is returned
 * alongside the page.
 */
package com.melvavik.mailbox.logical.email.image;

import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageList;
import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImage;
import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImageInfo;
import com.melvavik.mailbox.bean.api.response.email.image.ImageFactor;
import com.melvavik.mailbox.bean.api.response.email.image.MyImageInfo;
import com.melvavik.mailbox.dao.manager.UserImageManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("templateUserImageListLogical")
public class TemplateUserImageListLogical extends
                                        AbstractLogical<TemplateUserImageList> {
    @Autowired
    private UserImageManager userImageManager;

    @Override
    protected void initial(final TemplateUserImageList request) throws DocException, Exception {

    }

    @Override
    protected void check(final TemplateUserImageList request) throws DocException, Exception {
        // Only the user id is required, since paging values get defaults below.
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
    }

    @Override
    protected Object logical(final TemplateUserImageList request) throws DocException, Exception {
        // Non-positive values fall back to defaults, e.g. page 0 and limit -5 become page 1 and
        // limit 20.
        int page = request.getPage() <= 0 ? 1 : request.getPage();
        int limit = request.getLimit() <= 0 ? 20 : request.getLimit();

        UserImageInfo images = userImageManager.listUserImages(request.getUserId(), page, limit);

        List<ImageFactor> list = new ArrayList<ImageFactor>();
        for (UserImage image: images.getList()) {
            // Joins host, path and filename directly. This works because a path saved at upload
            // begins and ends with the separator.
            list.add(ImageFactor.builder().id(image.getId()).src(image.getHost() + image.getPath() + image.getFilename()).title(image.getTitle()).build());
        }

        // The total comes from the manager, so it can exceed the size of this page.
        return MyImageInfo.builder().list(list).total(images.getTotal()).build();
    }

}
