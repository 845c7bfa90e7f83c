/*
 * Creates an email protocol group for a user. check validates name, sender and email, then refuses
 * the request once the user's existing group count reaches the limit from their UserLevel. logical
 * generates a dash-free UUID as the group id and obtains a key string from OauthKeyManager. It
 * then saves the group with that key, EXPIRED_DAYS, status 1 and the EmailGroup type, and returns
 * the new group id.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupBuildRequest;
import com.melvavik.mailbox.bean.api.response.email.group.UserProtoclGroupInfo;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.config.UserOauthType;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailGroupCreateLogical")
public class EmailGroupCreateLogical extends AbstractLogical<UserProtocolgroupBuildRequest> {

    @Autowired
    private UserManager userManager;
    @Autowired
    private ProtocolGroupManager protocolGroupManager;
    /**
     * Same-package component that creates the user's stored RSA key pair on first use and builds
     * the key string with an expiry EXPIRED_DAYS ahead.
     */
    @Autowired
    private OauthKeyManager oauthKeyManager;

    @Override
    protected void initial(UserProtocolgroupBuildRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserProtocolgroupBuildRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
        if (StringUtils.isBlank(request.getName())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        }
        // Limits are on raw character counts: name up to 30, sender up to 20 and email up to 100.
        // Each is checked only after its blank test, so a null value never reaches length().
        if (request.getName().length() > 30) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name's length is 30 words.");
        }
        if (StringUtils.isBlank(request.getSender())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Sender is illegal");
        }
        if (request.getSender().length() > 20) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Sender's length is 20 words.");
        }
        if (StringUtils.isBlank(request.getEmail())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
        }
        if (request.getEmail().length() > 100) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email's length is 100 words.");
        }
        // getInstance(true) also accepts local addresses. The trimmed email is validated, which
        // matches the trimmed value that logical stores.
        EmailValidator validator = EmailValidator.getInstance(true);
        if (!validator.isValid(request.getEmail().trim())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email's format is illegal");
        }
        // Only getTotal is read from the first page of 10, so the quota compares the user's whole
        // group count with the level limit. With a limit of 3 and 3 existing groups, the request
        // throws OVER_CONFIG_LIMIT.
        UserProtoclGroupInfo infos = protocolGroupManager.listProtocolGroup(request.getUserId(), 1, 10);
        UserLevel userLevel = userManager.findUserLevel(request.getUserId());
        if (infos.getTotal() >= userLevel.getGroup()) {
            throw new DocException(AgitgCode.OVER_CONFIG_LIMIT.getStatus());
        }
    }

    @Override
    protected Object logical(UserProtocolgroupBuildRequest request) throws DocException, Exception {
        // Removing the dashes leaves a 32-character hex id.
        String groupId = UUID.randomUUID().toString().replace("-", "");
        String oauthKey = oauthKeyManager.generateOauthKey(request.getUserId());
        protocolGroupManager.saveProtocolGroup(groupId,
                request.getUserId(),
                EmailOauthBuilder.builder().key(oauthKey).days(OauthKeyManager.EXPIRED_DAYS).status(1).type(UserOauthType.EmailGroup.getKey()).build(),
                request.getName(),
                request.getSender(),
                request.getEmail().trim());
        return groupId;
    }
}
