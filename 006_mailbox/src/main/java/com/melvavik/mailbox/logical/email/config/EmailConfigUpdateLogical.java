/*
 * Updates a user's existing protocol settings inside the execute flow of AbstractLogical, with
 * check requiring a user id. Telegram and Line sections are serialized whole, encrypted with the
 * user's public key and written over the row named by their own id. The email section is merged
 * with the stored setting instead: the old setting is decrypted, its username is kept, its
 * password fills in a blank one, and the result is test-connected. Id and maxTransaction are then
 * moved out of the JSON into separate columns.
 */
package com.melvavik.mailbox.logical.email.config;

import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigRegister;
import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigUpadate;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.dao.email.EmailConfigUpdate;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.initial.UserConfigData;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.utils.MelvavikEncrypt;
import com.melvavik.mailbox.utils.EmailTryTest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.util.SystemEnv;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.NoSuchProviderException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.bouncycastle.openpgp.PGPException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User email setting update service.
 *
 */
@Component(value = "emailConfigUpdateLogical")
public class EmailConfigUpdateLogical extends AbstractLogical<UserProtocolConfigUpadate> {

    @Autowired
    private EmailConfigManager emailConfigManager;

    @Autowired
    private UserManager userManager;

    @Autowired
    private UserConfigData userConfigData;

    @Override
    protected void initial(UserProtocolConfigUpadate request) throws DocException, Exception {
    }

    @Override
    protected void check(UserProtocolConfigUpadate request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "User Id is illegal");
        }

    }

    @Override
    protected Object logical(UserProtocolConfigUpadate request)
            throws DocException, Exception {
        String setting = null;
        // This record supplies both the public key used for encrypting and the secret key and code
        // used to decrypt the old email setting; without it the request fails with USER_ILLEGAL.
        UserSecretKey secretKey = userManager.findSecretKeyByUserId(request.getUserId());
        if (secretKey == null) {
            throw new DocException(AgitgCode.USER_ILLEGAL.getStatus());
        }
        //Email
        if (request.getEmail() != null) {
            // Email is updated first, so any email validation or test failure ends the request
            // before Telegram or Line is touched.
            handleEmail(request, secretKey);
        }
        //Telegram
        if (request.getTelegram() != null) {
            setting = new Gson().toJson(request.getTelegram());
            byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                    setting);
            // The Telegram object is encrypted including its id field, and that same id picks the
            // row to overwrite.
            emailConfigManager.updateEmailConfig(EmailConfigUpdate.builder()
                    .maxConnection(request.getTelegram().getMaxTransaction())
                    .sender(request.getTelegram().getName())
                    .encryptSetting(encryptSetting)
                    .id(request.getTelegram().getId())
                    .build());

        }
        //Line
        if (request.getLine() != null) {
            setting = new Gson().toJson(request.getLine());
            byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                    setting);

            emailConfigManager.updateEmailConfig(EmailConfigUpdate.builder()
                    .maxConnection(request.getLine().getMaxTransaction())
                    .sender(request.getLine().getName())
                    .encryptSetting(encryptSetting)
                    .id(request.getLine().getId())
                    .build());


        }
        if (request.getTelegram() != null || request.getLine() != null) {
            userConfigData.reloadUser(request.getUserId());
        }
        return null;
    }

    private void handleEmail(UserProtocolConfigUpadate request, final UserSecretKey secretKey)
            throws DocException, Exception, IOException, NoSuchProviderException, PGPException {
        String setting;
        // Id, sender, host and port are checked before any lookup; a port of 0 or below is
        // rejected.
        if (StringUtils.isBlank(request.getEmail().getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Id is null");
        }
        if (StringUtils.isBlank(request.getEmail().getSender())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Sender is null");
        }
        if (StringUtils.isBlank(request.getEmail().getHost())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Host is null");
        }
        if (request.getEmail().getPort() <= 0) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Port is illegle");
        }
        // The existing row supplies the encrypted old setting; an unknown id is rejected as
        // ILLEGAL_ARGUMENT.
        EmailConfig emailConfig = emailConfigManager.findProtocolEmailConfigById(request.getEmail().getId());
        if (emailConfig == null) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Email config is not found");
        }
        EmailValidator validator = EmailValidator.getInstance(true);
        // Here the sender, not the username, must be an email address; true also accepts local
        // addresses.
        if (!validator.isValid(request.getEmail().getSender())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Sender is not a format of email");
        }
        // Decrypts the stored setting with the user's secret key and secret code, then parses it
        // back into the register form used at creation.
        String oldSetting = MelvavikEncrypt.getInstance().decryptSetting(secretKey.getSecretKey(),
                secretKey.getSecretCode(), emailConfig.getEncryptSetting());
        UserEmailConfigRegister register = SystemEnv.GSON.fromJson(oldSetting, UserEmailConfigRegister.class);
        // The username always comes from the stored setting, so an update request cannot change
        // it.
        request.getEmail().setUsername(register.getUsername());
        // A blank password keeps the stored one; e.g. an update that only changes the host still
        // tests and saves with the old password.
        if (StringUtils.isBlank(request.getEmail().getPassword())) {
            request.getEmail().setPassword(register.getPassword());
        }
        // The test uses the merged values; if it throws, nothing is written.
        EmailTryTest.getInstance().tryEmail(UserEmailConfigRegister.builder()
                .host(request.getEmail().getHost())
                .port(request.getEmail().getPort())
                .username(register.getUsername())
                .password(request.getEmail().getPassword())
                .sender(request.getEmail().getSender())
                .senderName(request.getEmail().getSenderName())
                .isAuth(request.getEmail().getIsAuth())
                .isStartTls(request.getEmail().getIsStartTls())
                .build());
        request.getEmail().setMaxTransaction(request.getEmail().getMaxTransaction());
        setting = new Gson().toJson(request.getEmail());
        // Id and maxTransaction are copied out and then set to null on the request, so they travel
        // as the update's id and maxConnection rather than inside the encrypted JSON.
        String id= request.getEmail().getId();
        // Unboxing into int means a request without maxTransaction fails here with a
        // NullPointerException, which execute reports as GENERAL_ERROR.
        int maxTransaction= request.getEmail().getMaxTransaction();
        request.getEmail().setId(null);
        request.getEmail().setMaxTransaction(null);
        // This second serialization, made after the fields were cleared, is the one that gets
        // encrypted.
        setting = SystemEnv.GSON.toJson(request.getEmail());
        byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                setting);
        emailConfigManager.updateEmailConfig(EmailConfigUpdate.builder()
                .maxConnection(maxTransaction)
                .sender(request.getEmail().getSender())
                .encryptSetting(encryptSetting)
                .id(id)
                .build());
    }
}
