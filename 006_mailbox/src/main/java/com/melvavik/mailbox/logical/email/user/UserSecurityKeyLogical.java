/*
 * Regenerates a user's PGP key pair and re-encrypts the user's stored settings under the new
 * public key. logical reads the email, secret code and current secret key, then builds new key
 * rings. For each setting it encrypts the plain text, or first decrypts the stored ciphertext with
 * the old key and code. It then confirms that the new ciphertext decrypts with the new private
 * key. Only after the loop finishes without an exception are the new keys saved and each setting's
 * ciphertext updated.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.UserSecurityRequest;
import com.melvavik.mailbox.bean.dao.UserSettingPlain;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.utils.MelvavikEncrypt;
import com.common.object.ecrypt.AgitgKeyPairGenerator;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userSecurityKeyLogical")
public class UserSecurityKeyLogical extends AbstractLogical<UserSecurityRequest> {

	@Autowired
	private UserManager userManager;
	@Autowired
	private EmailConfigManager emailConfigManager;

	@Override
	protected void initial(UserSecurityRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(UserSecurityRequest request) throws DocException, Exception {

	}

	@Override
	protected Object logical(UserSecurityRequest request) throws DocException, Exception {

		// save secret code
		String email = this.userManager.findEmailByUserId(request.getUserId());
		// A missing email stops the run before any key or setting is touched.
		if (StringUtils.isBlank(email)) {
			throw new DocException(AgitgCode.USER_ILLEGAL.getStatus());
		}

		String secretCode = this.userManager.findSecretCodeByUserId(request.getUserId());
		// The stored secret code is reused when present, so the new key rings get the same code. A
		// blank one is replaced by 16 random letters and digits.
		if (StringUtils.isBlank(secretCode)) {
			secretCode = RandomStringUtils.random(16, 0, 0, true, true, null, new SecureRandom());
		}

		// Read before the new keys are saved, so it still holds the old key and code needed to
		// decrypt the existing ciphertexts.
		UserSecretKey orgSecretKey = this.userManager.findSecretKeyByUserId(request.getUserId());

		// gen keys
		AgitgKeyPairGenerator keyGenerator = new AgitgKeyPairGenerator();
		PGPKeyRingGenerator krgen = keyGenerator.generateKeyRingGenerator(email, secretCode.toCharArray());

		PGPPublicKeyRing pkr = krgen.generatePublicKeyRing();
		byte[] publicKey = pkr.getEncoded();

		PGPSecretKeyRing skr = krgen.generateSecretKeyRing();
		byte[] privateKey = skr.getEncoded();

		// 重新加密setting数据
		List<UserSettingPlain> plains = this.emailConfigManager.listByUserSetting(request.getUserId());
		// Registers the BouncyCastle JCA provider before any encryption in the loop.
		Security.addProvider(new BouncyCastleProvider());
		// Filled in the same order as plains. Each iteration either adds exactly one entry or
		// throws, so index i always matches plains.get(i).
		List<byte[]> encrypts = new ArrayList<>();

		for (UserSettingPlain plan : plains) {
			try {
				byte[] encrypt = null;
				// A blank plain setting means only the encrypted form is stored, so that form is
				// decrypted with the old secret key and code and then re-encrypted. Otherwise the
				// plain text is encrypted directly.
				if (StringUtils.isBlank(plan.getSetting())) {
					String decryptText = MelvavikEncrypt.getInstance().decryptSetting(orgSecretKey.getSecretKey(),
							orgSecretKey.getSecretCode(), plan.getEncryptSetting());
					encrypt = MelvavikEncrypt.getInstance().encryptSetting(publicKey, decryptText);
				} else {
					encrypt = MelvavikEncrypt.getInstance().encryptSetting(publicKey, plan.getSetting());
				}
				// check that the new ciphertext decrypts, without logging the plain setting
				MelvavikEncrypt.getInstance().decryptSetting(privateKey, secretCode, encrypt);
				encrypts.add(encrypt);

			} catch (Exception ex) {
				// Logs only the setting id and the exception message, then rethrows before any key
				// or setting has been written.
				ActionLog.getInstance().error(ex, plan.getId() + " : " + ex.getMessage());
				throw ex;
			}
		}

		// The user key is updated first, then each setting, using the matching index into
		// encrypts.
		this.userManager.updateUserKey(request.getUserId(), secretCode, publicKey, privateKey);
		for (int i = 0; i < plains.size(); i++) {
			this.emailConfigManager.updateSettingEmailConfig(plains.get(i).getId(), encrypts.get(i));
			ActionLog.getInstance().debug("result=" + plains.get(i).getId() + " re-encrypted");
		}

		return null;
	}

}
