/*
 * Caches each user's Telegram or LINE email configuration in memory, keyed by user id. Both reload
 * methods load EmailConfig rows through EmailConfigManager and fetch the owner's secret key and
 * code through UserManager. Each row's encrypted setting is decrypted with MelvavikEncrypt, parsed
 * from JSON into TelegramChatInfo, and attached to the config before it is stored. Other code
 * reads the cache through getTelegramData.
 */
package com.melvavik.mailbox.initial;

import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.config.TelegramChatInfo;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.config.ProtocolType;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.utils.MelvavikEncrypt;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class UserConfigData implements ProtocolDataManager {
	/**
	 * TreeMap is not synchronized, so every write locks on the map itself. getTelegramData returns
	 * this same instance rather than a copy.
	 */
	private Map<String, EmailConfig> telegramData = new TreeMap<>();

	@Autowired
	private EmailConfigManager emailConfigManager;
	@Autowired
	private UserManager userManager;

	@Override
	public void reloadUser(final String userId) throws SQLException, Exception {
		List<EmailConfig> list = this.emailConfigManager.listEmailConfigByUser(userId).getList();
		// reloadUser fetches the key once, because every row here belongs to userId. reloadAll
		// fetches it per row, since rows belong to different users.
		UserSecretKey secretKey = userManager.findSecretKeyByUserId(userId);
		for (EmailConfig info : list) {
			if (info == null) {
				continue;
			}
			String setting = MelvavikEncrypt.getInstance().decryptSetting(secretKey.getSecretKey(),
					secretKey.getSecretCode(), info.getEncryptSetting());
			// LINE settings are parsed into the same TelegramChatInfo type as Telegram settings.
			// Rows of any other type are decrypted but not cached.
			if (info.getType() == ProtocolType.Telegram.getType() || info.getType() == ProtocolType.Line.getType()) {
				TelegramChatInfo tgChatInfo = new Gson().fromJson(setting, TelegramChatInfo.class);
				info.setChatInfo(tgChatInfo);
				synchronized (telegramData) {
					// The key is the user id, so a user with several Telegram or LINE configs
					// keeps only the last one in list order.
					telegramData.put(info.getUserId(), info);
				}
			}
		}
	}

	@Override
	public void reloadAll() throws SQLException, Exception {

		List<EmailConfig> list = this.emailConfigManager.listEmailConfig();
		for (EmailConfig info : list) {
			if (info == null) {
				continue;
			}
			UserSecretKey secretKey = userManager.findSecretKeyByUserId(info.getUserId());
			String setting = MelvavikEncrypt.getInstance().decryptSetting(secretKey.getSecretKey(),
					secretKey.getSecretCode(), info.getEncryptSetting());
			// Both branches store the config the same way. The type check only limits the cache to
			// Telegram and LINE rows.
			if (info.getType() == ProtocolType.Telegram.getType()) {
				TelegramChatInfo tgChatInfo = new Gson().fromJson(setting, TelegramChatInfo.class);
				info.setChatInfo(tgChatInfo);
				synchronized (telegramData) {
					telegramData.put(info.getUserId(), info);
				}
			}else if(info.getType() == ProtocolType.Line.getType()) {
				TelegramChatInfo tgChatInfo = new Gson().fromJson(setting, TelegramChatInfo.class);
				info.setChatInfo(tgChatInfo);
				synchronized (telegramData) {
					telegramData.put(info.getUserId(), info);
				}
			}
		}
	}

	public Map<String, EmailConfig> getTelegramData() {
		return telegramData;
	}

	/**
	 * Leaves the cache unchanged for any key.
	 */
	@Override
	public void remove(String key) {
	}

}
