/*
 * Deletes one stored template image for a user. The check step requires both the user id and the
 * image id to be non-blank. The logical step first looks up the image's file path, then removes
 * the database record, and finally runs a delete command for that path on the image server over
 * SFTP. The path is read before the record is removed, so the file location is still known when
 * the delete runs. If the SFTP delete throws, the record has already been removed and the
 * exception propagates to the caller.
 */
package com.melvavik.mailbox.logical.email.image;

import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageRemove;
import com.melvavik.mailbox.bean.config.SFTPServerDetail;
import com.melvavik.mailbox.config.ParamKey;
import com.melvavik.mailbox.dao.manager.UserImageManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.ixdebex.media.transfer.factory.ImageDeleteServerCommandExecutor;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.grep4j.core.model.ServerDetails;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("templateImageRemoveLogical")
public class TemplateImageRemoveLogical extends
    AbstractLogical<TemplateUserImageRemove> {

    @Autowired
    private UserImageManager userImageManager;

    /**
     * Needs no setup, because all the work happens in logical.
     */
    @Override
    protected void initial(TemplateUserImageRemove request) throws DocException, Exception {

    }

    @Override
    protected void check(TemplateUserImageRemove request) throws DocException, Exception {
        // isBlank also rejects whitespace-only ids, not just null or empty ones.
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
    }

    @Override
    protected Object logical(TemplateUserImageRemove request) throws DocException, Exception {
        String path = userImageManager.findImagePath(request.getUserId(), request.getId());

        userImageManager.removeUserImageById(request.getUserId(), request.getId());

        removeFileBySftp(path);
        // No response body is returned, so a null result means the image was removed.
        return null;
    }

    private void removeFileBySftp(final String path) throws IOException, InterruptedException {
        // Only the first server in the configured IMAGE_Server list is used. An empty list would
        // throw IndexOutOfBoundsException.
        List<SFTPServerDetail> detail = (List<SFTPServerDetail>) DataCenter.getInstance()
            .get(ParamKey.IMAGE_Server.getKey());
        ServerDetails serverDetails = new ServerDetails(detail.get(0).getHost());
        serverDetails.setUser(detail.get(0).getUser());
        serverDetails.setPassword(detail.get(0).getPassword());
        serverDetails.setPort(detail.get(0).getPort());
        // Login uses the password, with the user, password and port taken from the same first
        // entry.
        serverDetails.setPasswordRequired(true);
        new ImageDeleteServerCommandExecutor(serverDetails, path).execute(null);
    }


}
