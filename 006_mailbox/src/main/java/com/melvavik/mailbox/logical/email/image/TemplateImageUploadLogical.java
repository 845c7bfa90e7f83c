/*
 * Handles a template image upload. It validates the request, scales the image to the requested
 * size and uploads it over SFTP to the first configured image server. The file goes under the
 * server's base path at <userId>/<emailMarketingId>/<random name>. It then records the image's
 * metadata through UserImageManager and returns the public host, relative path and filename.
 * Control runs check, logical, resizeImage, uploadFileBySftp, clone. The user id and marketing id
 * become directory names, so check requires each to be a single path segment.
 */
package com.melvavik.mailbox.logical.email.image;

import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateImageUploadBuilder;
import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImage;
import com.melvavik.mailbox.bean.api.response.user.email.ImageInfo;
import com.melvavik.mailbox.bean.config.SFTPServerDetail;
import com.melvavik.mailbox.config.ParamKey;
import com.melvavik.mailbox.dao.manager.UserImageManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.image.ImageUtil;
import com.ixdebex.media.transfer.bean.UploadedFileRequest;
import com.ixdebex.media.transfer.factory.ImageUploadServerCommandExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.grep4j.core.model.ServerDetails;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component("templateImageUploadLogical")
public class TemplateImageUploadLogical extends
    AbstractLogical<TemplateImageUploadBuilder> {

    @Autowired
    private UserImageManager userImageManager;

    @Override
    protected void initial(TemplateImageUploadBuilder request) throws DocException, Exception {

    }

    @Override
    protected void check(TemplateImageUploadBuilder request) throws DocException, Exception {
        // The id is used as a directory name in the upload path, so it must be non-blank and a
        // single segment.
        if (StringUtils.isBlank(request.getParam().getEmailMarketingId())
            || !isPathSegment(request.getParam().getEmailMarketingId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing Id is illegal");
        }
        if (StringUtils.isBlank(request.getParam().getUserId())
            || !isPathSegment(request.getParam().getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
        // Only width is required. A height of zero is passed through to the scaler unchecked.
        if (request.getParam().getWidth() == 0) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Width is not setting");
        }
    }

    @Override
    protected Object logical(TemplateImageUploadBuilder request) throws DocException, Exception {
        // A null file is rejected here rather than in check, before any stream is opened.
        if (request.getFile() == null) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File is not exists");
        }

        ImageInfo info = null;

        try {
            // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, measured by the stream's available()
            // count.
            if (request.getFile().getInputStream().available() > 1024 * 1024 * 5) {
                throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "File is over 5MB");
            }
            info = resizeImage(request.getFile(), request);

        } finally {
            // Closes a stream from the file whether scaling and upload succeeded or threw.
            request.getFile().getInputStream().close();
        }

        return info;
    }

    private ImageInfo resizeImage(final MultipartFile file,
        TemplateImageUploadBuilder request)
        throws IOException, Exception {

        List<SFTPServerDetail> detail = (List<SFTPServerDetail>) DataCenter.getInstance()
            .get(ParamKey.IMAGE_Server.getKey());
        ServerDetails serverDetails = new ServerDetails(detail.get(0).getHost());
        serverDetails.setUser(detail.get(0).getUser());
        serverDetails.setPassword(detail.get(0).getPassword());
        serverDetails.setPort(detail.get(0).getPort());
        serverDetails.setPasswordRequired(true);

        // A random UUID with its dashes removed gives a 32-character name with no extension.
        String filename = UUID.randomUUID().toString().replace("-", "");
        StringBuilder path = new StringBuilder();
        // The path starts and ends with the separator, e.g. "/u1/m9/" on Unix, so the filename can
        // be appended directly.
        path.append(File.separator).append(request.getParam().getUserId()).append(File.separator)
            .append(request.getParam().getEmailMarketingId()).append(File.separator);

        // For "image/png" the split gives ["image", "png"], and "png" becomes the scaler's format.
        // A null type becomes "" and gives one element, as does a type with no slash, so both are
        // rejected below.
        String[] contentTypes = StringUtils.defaultString(file.getContentType()).split("/");

        if (contentTypes.length < 2) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content type is illegal");
        }

        // The absolute path is the server's base path, then the user/marketing directories, then
        // the generated name.
        String absPath = detail.get(0).getPath() + path.toString() + filename;
        uploadFileBySftp(serverDetails, file.getInputStream(), absPath, contentTypes[1],
            request.getParam().getWidth(), request.getParam().getHeight());

        String title = null;
        if (file.getOriginalFilename().split("\\\\.").length > 0) {
            // The title is the original name up to its first dot, e.g. "logo.final.png" gives
            // "logo".
            title = file.getOriginalFilename().split("\\.")[0];
        }

        // The saved record keeps both the public host and path for building URLs and the absolute
        // server path for later deletion.
        userImageManager.saveUserEmailMarketingImage(request.getParam().getUserId(),
            request.getParam().getEmailMarketingId(),
            UserImage.builder().host(detail.get(0).getUrl()).path(path.toString())
                .filesize(file.getInputStream().available()).filename(filename).title(title)
                .imageType(file.getContentType()).absolutePath(absPath).build());

        return ImageInfo.builder().host(detail.get(0).getUrl()).path(path.toString())
            .filename(filename).build();
    }

    /**
     * Copies the upload into memory, scales it to width × height in the given format, and sends
     * the scaled bytes to the SFTP path. Both in-memory streams are closed afterwards.
     */
    private void uploadFileBySftp(final ServerDetails detail, final InputStream fileBinary,
        final String path, final String imageType, final int width, final int height)
        throws IOException, InterruptedException {
        InputStream cloneIS = clone(fileBinary);

        byte[] large = ImageUtil.scale(cloneIS, imageType, width, height);

        InputStream uploadIn = new ByteArrayInputStream(large);

        try {
            new ImageUploadServerCommandExecutor(detail,
                new UploadedFileRequest(uploadIn, path)).execute(null);

        } finally {
            IOUtils.closeQuietly(uploadIn);
            IOUtils.closeQuietly(cloneIS);
        }
    }

    /**
     * Rejects values containing '/', '\\' or NUL, and the exact values "." and "..", so the id
     * cannot move out of its parent directory. For example "a/b" fails but "..x" passes.
     */
    private static boolean isPathSegment(final String value) {
        return !StringUtils.containsAny(value, '/', '\\', '\0')
            && !".".equals(value) && !"..".equals(value);
    }

    /**
     * Reads the whole stream in 1024-byte chunks into memory and returns a new stream over those
     * bytes. The source stream is left open for the caller to close.
     */
    private static InputStream clone(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream.mark(0);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLength = 0;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
            outputStream.flush();

            return new ByteArrayInputStream(outputStream.toByteArray());
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

    }

}
