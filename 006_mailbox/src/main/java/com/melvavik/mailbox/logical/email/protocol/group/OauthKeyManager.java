/*
 * Builds per-user key strings for email groups from an RSA key pair stored through
 * EmailOauthManager under type 1. The pair is created and saved the first time a user needs one.
 * EmailGroupCreateLogical calls generateOauthKey and records EXPIRED_DAYS alongside the result.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.dao.oauth.EmailOauthSecretKeyBuilder;
import com.melvavik.mailbox.bean.dao.user.UserOauthSecretKey;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.common.object.ecrypt.JWTCoder;

import java.security.KeyPair;
import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OauthKeyManager {

    /**
     * Shared lifetime in days: it sets the expiry added here and the days value that
     * EmailGroupCreateLogical saves.
     */
    public static final int EXPIRED_DAYS = 365;
    private static final String COMPANY = "Mailbox";
    @Autowired
    private EmailOauthManager emailOauthManager;

    public String generateOauthKey(final String userId) throws Exception {
        UserOauthSecretKey userSecretKey = emailOauthManager.findOauthSecretByUserId(userId, 1);
        // first use: create and store the user's RSA key pair
        if (null == userSecretKey) {
            KeyPair keyPair = JWTCoder.getInstance().generateRSAKeys("RSA");
            emailOauthManager.saveUserKey(userId,
                    EmailOauthSecretKeyBuilder.builder()
                            .publicKey(keyPair.getPublic().getEncoded())
                            .privateKey(keyPair.getPrivate().getEncoded())
                            .type(1)
                            .build());
            // Re-reading after the save means the key material used below comes from the stored
            // record.
            userSecretKey = emailOauthManager.findOauthSecretByUserId(userId, 1);
        }
        Calendar calendar = Calendar.getInstance();
        // Adding 365 to DAY_OF_MONTH rolls over months and years, so the expiry falls 365 days
        // from now.
        calendar.add(Calendar.DAY_OF_MONTH, EXPIRED_DAYS);

        String oauthKey = JWTCoder.getInstance()
                .build(
                        COMPANY,
                        calendar.getTime(),
                        JWTCoder.getInstance().parseRSAKey(userSecretKey.getPublicKey(), userSecretKey.getSecretKey())
                );
        return oauthKey;
    }
}
