/*
 * Manages a user's stored protocol configurations of type Email, Telegram or Line through JSON
 * POST endpoints under /protocol/. Create, update and delete are each delegated to a qualified
 * AbstractLogical bean that returns the finished response. Listing fetches one page of stored
 * configs and looks up the user's secret key once. It then decrypts each config's settings with
 * that key, parses the JSON into a type-specific class and builds a client-facing record,
 * shortening email usernames along the way. No handler catches exceptions, so any failure
 * propagates out of the controller.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigDeleteRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigFinderRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigRegister;
import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigUpadate;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.config.ClientProtocolConfig;
import com.melvavik.mailbox.bean.api.response.email.config.ClientProtocolConfigInfo;
import com.melvavik.mailbox.bean.api.response.email.config.LineConfig;
import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfig;
import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfigInfo;
import com.melvavik.mailbox.bean.api.response.email.config.TelegramConfig;
import com.melvavik.mailbox.bean.api.response.email.config.UserEmailConfig;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.config.ProtocolType;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.utils.MelvavikEncrypt;
import com.common.object.slf4j.log.ActionLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/protocol/", produces = "application/json")
public class EmailConfigController {

	/**
	 * Provides the still-encrypted page of configs for listConfig and the single-config lookup for
	 * findConfig.
	 */
	@Autowired
	private EmailConfigManager emailConfigManager;

	/**
	 * Each write operation has its own logical bean, selected by qualifier because all of them
	 * share the AbstractLogical type.
	 */
	@Autowired
	@Qualifier("emailConfigCreateLogical")
	private AbstractLogical<UserProtocolConfigRegister> emailConfigCreateLogical;

	@Autowired
	@Qualifier("emailConfigUpdateLogical")
	private AbstractLogical<UserProtocolConfigUpadate> emailConfigUpdateLogical;

	@Autowired
	@Qualifier("emailConfigDeleteLogical")
	private AbstractLogical<UserEmailConfigDeleteRequest> emailConfigDeleteLogical;

	/**
	 * Used only to fetch the per-user secret key and code that decryption needs.
	 */
	@Autowired
	private UserManager userManager;

	@RequestMapping(value = "create", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> buildNewEmailConfig(@RequestBody UserProtocolConfigRegister enity)
			throws Exception {
		// Logs the request through its toString, while the update and list handlers log a Gson
		// rendering.
		ActionLog.getInstance().debug("Request=" + enity);
		return this.emailConfigCreateLogical.execute(enity);
	}

	@RequestMapping(value = "updateConfig", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> updateConfig(@RequestBody UserProtocolConfigUpadate enity)
			throws Exception {
		ActionLog.getInstance().debug("Request=" + new Gson().toJson(enity));
		return this.emailConfigUpdateLogical.execute(enity);
	}

	@RequestMapping(value = "deleteConfig", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> deleteConfig(@RequestBody UserEmailConfigDeleteRequest payload)
			throws Exception {
		ActionLog.getInstance().debug("Request=" + payload);
		return this.emailConfigDeleteLogical.execute(payload);
	}

	@RequestMapping(value = "listConfig", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listConfig(@RequestBody UserEmailConfigRequest req) throws Exception {
		ActionLog.getInstance().debug("Request=" + new Gson().toJson(req));
		// Paging values of zero or below fall back to page 1 and limit 20; for example, page 0
		// with limit -5 queries page 1 with 20 rows.
		int page = req.getPage() <= 0 ? 1 : req.getPage();
		int limit = req.getLimit() <= 0 ? 20 : req.getLimit();
		ProtocolConfigInfo protocolConfigInfo = emailConfigManager.listUserEmailConfigByUser(req.getUserId(), page,
				limit);
		Gson gson = new Gson();
		// The key is fetched once per request because every config on the page belongs to this
		// user and is decrypted with the same key and code.
		UserSecretKey secretKey = userManager.findSecretKeyByUserId(req.getUserId());
		List<ClientProtocolConfig> configs = new ArrayList<>();
		// Reused on each loop iteration to hold the decrypted JSON of the current config.
		String setting = null;

		for (ProtocolConfig emailConfig : protocolConfigInfo.getList()) {
			// Decryption takes the user's key, the user's code and the config's own encrypted
			// setting, and its output is parsed as JSON below.
			setting = MelvavikEncrypt.getInstance().decryptSetting(secretKey.getSecretKey(), secretKey.getSecretCode(),
					emailConfig.getEncryptSetting());
			Object config = null;
			// The numeric type selects the class the JSON is parsed into. A type that matches none
			// of the three branches leaves config null.
			if (emailConfig.getType() == ProtocolType.Email.getType()) {
				UserEmailConfig userEmailConfig = gson.fromJson(setting, UserEmailConfig.class);
				// only the first characters of the username are returned to the client
				String username = userEmailConfig.getUsername();
				// For example, "abcdefgh" becomes "abcde", while "abc" stays "abc" because
				// Math.min caps the end index at the string length.
				userEmailConfig.setUsername(username.substring(0, Math.min(5, username.length())));
				config = userEmailConfig;
			} else if (emailConfig.getType() == ProtocolType.Telegram.getType()) {
				config = gson.fromJson(setting, TelegramConfig.class);
			} else if (emailConfig.getType() == ProtocolType.Line.getType()) {
				config = gson.fromJson(setting, LineConfig.class);
			}
			// Configs of an unmatched type are dropped, so the returned list can be shorter than
			// the page returned by the manager.
			if (config != null) {
				configs.add(ClientProtocolConfig.builder().id(emailConfig.getId()).setting(config)
						.type(emailConfig.getType()).maxTransaction(emailConfig.getMaxTransaction())
						.name(emailConfig.getName()).status(emailConfig.getStatus()).memo(emailConfig.getMemo())
						.build());
			}
		}
		// The total is taken from the manager unchanged, so it can exceed the number of entries
		// actually listed.
		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseMessage.builder()
						.data(ClientProtocolConfigInfo.builder().list(configs).total(protocolConfigInfo.getTotal())
								.build())
						.build());
	}

	@RequestMapping(value = "findConfig", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> findConfig(@RequestBody UserEmailConfigFinderRequest req) throws Exception {
		ActionLog.getInstance().debug("Request=" + new Gson().toJson(req));
		// Both the user id and the config id go to the manager. This handler does no decryption or
		// username shortening of its own.
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
				.data(emailConfigManager.findEmailConfigByUserId(req.getUserId(), req.getId())).build());
	}

}
