/*
 * Creates a named email group for a user together with a freshly generated OAuth key record. check
 * requires a non-blank user id and a non-blank name of at most 50 characters. logical generates
 * the key for the user and builds a key record with status 1, the EmailGroup type key and the
 * OauthKeyManager expiry in days. It then hands that record to saveEmailGroup along with the user
 * id and name.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRequest;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.config.UserOauthType;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.logical.email.protocol.group.OauthKeyManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupCreateLogical")
public class UserEmailGroupCreateLogical extends AbstractLogical<UserEmailGroupRequest> {

    @Autowired
    private UserEmailManager userEmailManager;
    @Autowired
    private OauthKeyManager oauthKeyManager;

    @Override
    protected void initial(UserEmailGroupRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
        } else if(StringUtils.isBlank(request.getName())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is empty");
        } else if(request.getName().length() > 50){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
        }
    }

    @Override
    protected Object logical(UserEmailGroupRequest request) throws DocException, Exception {

        String oauthKey = this.oauthKeyManager.generateOauthKey(request.getUserId());
        String id = this.userEmailManager.saveEmailGroup(request.getUserId(), request.getName(),
                EmailOauthBuilder.builder().key(oauthKey).days(OauthKeyManager.EXPIRED_DAYS)
                        .status(1).type(UserOauthType.EmailGroup.getKey()).build());

        // A blank or null id returned by saveEmailGroup is treated as a failed save and reported
        // as GENERAL_ERROR.
        if(StringUtils.isBlank(id)){
            throw new DocException(AgitgCode.GENERAL_ERROR.getStatus(), "Fail to build group");
        }
        return null;
    }
}
