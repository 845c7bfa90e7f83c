/*
 * Registers a user and, for a newly initialised account, sets up its PGP key pair and initial
 * assets. logical calls UserManager.register with the email and profile data. Only when the
 * returned info reports isInitial does it generate keys through genSecretKey and then call
 * initialAsset. genSecretKey reads the user's email and any stored secret code, builds public and
 * secret key rings from them with AgitgKeyPairGenerator, and stores the code together with both
 * encoded rings.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.mailbox.bean.api.request.user.UserRegisterRequest;
import com.melvavik.mailbox.bean.api.response.user.UserRegInfo;
import com.melvavik.mailbox.bean.dao.user.UserInfo;
import com.melvavik.mailbox.bean.dao.user.UserRegister;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.ecrypt.AgitgKeyPairGenerator;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.io.IOException;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 创建用户
 *
 */
@Component("userRegisterLogical")
public class UserRegisterLogical extends AbstractLogical<UserRegisterRequest> {

	@Autowired
	private UserManager userManager;
	@Autowired
	private ProtocolGroupManager protocolGroupManager;
	@Autowired
	private UserOrderManager userOrderManager;
	@Autowired
	private OauthFeign oauthFeign;

	@Override
	protected void initial(UserRegisterRequest request) throws DocException, Exception {
	}

	@Override
	protected void check(UserRegisterRequest request) throws DocException, Exception {
	}

	@Override
	protected Object logical(UserRegisterRequest request) throws DocException, Exception {
		/**
		 * 创建用户 注册用户
		 */
		UserRegInfo info = this.userManager.register(
				UserRegister.builder().email(request.getEmail()).build(), UserInfo.builder()
				.name(request.getName())
				.picture(request.getPicture())
				.type(1)
				.status(1)
				.build());

		/**
		 * 是否初始用户，生产密钥 初始化用户数据
		 */
		if (info.isInitial()) {
			// Keys are generated before assets, so if genSecretKey throws, initialAsset is never
			// called for this user.
			this.genSecretKey(info);
			this.userOrderManager.initialAsset(info.getUserId());
		}

		// The same info returned by register is returned whether or not initialisation ran.
		return info;
	}

	/**
	 * Generate a key of user
	 *
	 * @param info
	 * @throws Exception
	 * @throws DocException
	 * @throws IOException
	 */
	private void genSecretKey(UserRegInfo info)
			throws Exception, DocException, IOException {
		// save secret code
		String email = this.userManager.findEmailByUserId(info.getUserId());
		// A user id whose email is null, empty or whitespace aborts with USER_ILLEGAL, because the
		// email is an input to key generation.
		if (StringUtils.isBlank(email)) {
			throw new DocException(AgitgCode.USER_ILLEGAL.getStatus());
		}

		String secretCode = this.userManager.findSecretCodeByUserId(info.getUserId());
		// An existing secret code is reused. Otherwise a new one of 16 random letters and digits
		// is drawn from SecureRandom; start and end of 0 select the full letter and digit range.
		if (StringUtils.isBlank(secretCode)) {
			secretCode = RandomStringUtils.random(16, 0, 0, true, true, null, new SecureRandom());
		}

		// gen keys
		AgitgKeyPairGenerator keyGenerator = new AgitgKeyPairGenerator();
		// The same secret code string is saved with the keys at the end, so the stored code is the
		// one used to build these rings.
		PGPKeyRingGenerator krgen = keyGenerator.generateKeyRingGenerator(email, secretCode.toCharArray());

		PGPPublicKeyRing pkr = krgen.generatePublicKeyRing();
		byte[] publicKey = pkr.getEncoded();

		PGPSecretKeyRing skr = krgen.generateSecretKeyRing();
		byte[] privateKey = skr.getEncoded();

		// The code and both encoded rings are written in one call, and only after all generation
		// has succeeded.
		this.userManager.updateUserKey(info.getUserId(), secretCode, publicKey, privateKey);
	}
}
