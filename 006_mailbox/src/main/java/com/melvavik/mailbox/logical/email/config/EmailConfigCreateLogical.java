/*
 * Creates a user's protocol settings inside the execute flow of AbstractLogical, where check
 * rejects a blank user id and logical does the work. Each of the email, Telegram and Line sections
 * present in the request is serialized to JSON, encrypted with the user's public key and saved as
 * a new config row tagged with its protocol type. Only the email section is validated, limited by
 * the user's level and test-connected before it is saved. The response data is null, and errors
 * reach the caller as the status inside the response.
 */
package com.melvavik.mailbox.logical.email.config;

import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigRegister;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfigInfo;
import com.melvavik.mailbox.bean.dao.email.EmailConfigRegister;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.config.ProtocolType;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.initial.UserConfigData;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.utils.MelvavikEncrypt;
import com.melvavik.mailbox.utils.EmailTryTest;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.NoSuchProviderException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.bouncycastle.openpgp.PGPException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User protocol setting creation service.
 *
 */
@Component(value = "emailConfigCreateLogical")
public class EmailConfigCreateLogical extends AbstractLogical<UserProtocolConfigRegister> {

    @Autowired
    private EmailConfigManager emailConfigManager;

    @Autowired
    private UserManager userManager;

    @Autowired
    private UserConfigData userConfigData;

    @Override
    protected void initial(UserProtocolConfigRegister request) throws DocException, Exception {
    }

    @Override
    protected void check(UserProtocolConfigRegister request) throws DocException, Exception {
        // A blank or missing user id becomes ILLEGAL_ARGUMENT, which execute reports as the status
        // in the body of an HTTP 200 response.
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "User Id is illegal");
        }
    }

    @Override
    protected Object logical(UserProtocolConfigRegister request)
            throws DocException, Exception {
        String setting = null;
        // Every section is encrypted with this record's public key, so a user without a stored key
        // is rejected with USER_ILLEGAL before anything is saved.
        UserSecretKey secretKey = userManager.findSecretKeyByUserId(request.getUserId());
        if (secretKey == null) {
            throw new DocException(AgitgCode.USER_ILLEGAL.getStatus());
        }
        //Email config
        if (request.getEmail() != null) {
            // Email runs first; if its validation, limit check or test throws, the request ends
            // and no Telegram or Line section is saved.
            handleEmail(request, secretKey);
        }
        if (request.getTelegram() != null) {
            setting = new Gson().toJson(request.getTelegram());
            byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                    setting);
            // The row keeps the section's max transaction as maxConnection and its name as sender
            // in plain form, next to the encrypted JSON.
            emailConfigManager.saveEmailConfig(request.getUserId(), EmailConfigRegister.builder()
                    .type(ProtocolType.Telegram.getType())
                    .maxConnection(request.getTelegram().getMaxTransaction())
                    .sender(request.getTelegram().getName())
                    .encryptSetting(encryptSetting)
                    .build());

        }
        if (request.getLine() != null) {
            setting = new Gson().toJson(request.getLine());
            byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                    setting);
            emailConfigManager.saveEmailConfig(request.getUserId(), EmailConfigRegister.builder()
                    .type(ProtocolType.Line.getType())
                    .maxConnection(request.getLine().getMaxTransaction())
                    .sender(request.getLine().getName())
                    .encryptSetting(encryptSetting)
                    .build());

        }
        // The cached user config is reloaded only when a Telegram or Line section was saved; an
        // email-only request does not reload it.
        if (request.getTelegram() != null || request.getLine() != null) {
            userConfigData.reloadUser(request.getUserId());
        }
        return null;
    }

    private void handleEmail(UserProtocolConfigRegister request, final UserSecretKey secretKey)
            throws DocException, Exception, IOException, NoSuchProviderException, PGPException {
        String setting;
        if (StringUtils.isBlank(request.getEmail().getHost())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Host is null");
        }
        // Zero and negative ports are rejected, e.g. 0 or -25; no upper bound is checked here.
        if (request.getEmail().getPort() <= 0) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Port is illeagle");
        }

        if (StringUtils.isBlank(request.getEmail().getUsername())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "User name is null");
        }

        if (StringUtils.isBlank(request.getEmail().getPassword())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Password is null");
        }

        // Passing true lets local addresses such as user@localhost count as valid usernames.
        EmailValidator validator = EmailValidator.getInstance(true);
        if (!validator.isValid(request.getEmail().getUsername())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "User name is not a format of email");
        }
        UserLevel userLevel = userManager.findUserLevel(request.getUserId());
        EmailConfigInfo configs = emailConfigManager.listEmailConfigByUser(request.getUserId());
        // With a level allowance of 3, a user who already has 3 configs is refused with
        // OVER_CONFIG_LIMIT, while a user with 2 may add a third.
        if (configs.getTotal() >= userLevel.getConfig()) {
            throw new DocException(AgitgCode.OVER_CONFIG_LIMIT.getStatus());
        }
        // The settings are tried before encryption and saving; if this call throws, nothing is
        // stored.
        EmailTryTest.getInstance().tryEmail(request.getEmail());
        request.getEmail().setMaxTransaction(request.getEmail().getMaxTransaction());
        setting = new Gson().toJson(request.getEmail());
        byte[] encryptSetting = MelvavikEncrypt.getInstance().encryptSetting(secretKey.getPublicKey(),
                setting);
        emailConfigManager.saveEmailConfig(request.getUserId(), EmailConfigRegister.builder()
                .type(ProtocolType.Email.getType())
                .maxConnection(request.getEmail().getMaxTransaction())
                .sender(request.getEmail().getSenderName())
                .encryptSetting(encryptSetting)
                .build());
    }

}
