/*
 * Caches UserProtocolInfo records for Telegram and LINE chats in memory, keyed by chat id.
 * reloadUser loads one user's records and reloadAll loads every record through
 * UserProtocolManager. Both skip rows with a blank chat id and add or overwrite entries without
 * clearing the map first. remove deletes a single chat's entry.
 */
package com.melvavik.mailbox.initial;

import com.melvavik.mailbox.bean.dao.UserProtocolInfo;
import com.melvavik.mailbox.config.ProtocolType;
import com.melvavik.mailbox.dao.manager.UserProtocolManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserProtocolData implements ProtocolDataManager {
	/**
	 * TreeMap is not synchronized, so every access here locks on the map. getTelegramData exposes
	 * this same instance.
	 */
	private Map<String, UserProtocolInfo> telegramData = new TreeMap<>();
	@Autowired
	private UserProtocolManager userProtocolManager;

	@Override
	public void reloadUser(final String userId) throws SQLException, Exception {
		List<UserProtocolInfo> list = this.userProtocolManager.listUserTelegramInfoByUser(userId);
		for (UserProtocolInfo info : list) {
			// The chat id is the map key. A blank one would give a useless entry, and a null one
			// would make TreeMap.put throw.
			if (StringUtils.isBlank(info.getChatId())) {
				continue;
			}
			synchronized (telegramData) {
				// Only Telegram and LINE records are stored. Both share one map keyed by chat id,
				// so the same chat id under both types keeps the later record.
				if (info.getProtocolType() == ProtocolType.Telegram.getType())
					telegramData.put(info.getChatId(), info);
				else if (info.getProtocolType() == ProtocolType.Line.getType())
					telegramData.put(info.getChatId(), info);

			}
		}
	}

	@Override
	public void reloadAll() throws SQLException, Exception {

		List<UserProtocolInfo> list = this.userProtocolManager.listUserTelegramInfo();
		for (UserProtocolInfo info : list) {
			if (StringUtils.isBlank(info.getChatId())) {
				continue;
			}
			synchronized (telegramData) {
				// Entries already in the map stay unless overwritten, so a record deleted from the
				// store remains cached until remove is called for its chat id.
				if (info.getProtocolType() == ProtocolType.Telegram.getType())
					telegramData.put(info.getChatId(), info);
				else if (info.getProtocolType() == ProtocolType.Line.getType())
					telegramData.put(info.getChatId(), info);
			}
		}

	}

	@Override
	public void remove(final String chatId) {
		synchronized (telegramData) {
			telegramData.remove(chatId);
		}
	}

	public Map<String, UserProtocolInfo> getTelegramData() {
		return telegramData;
	}

}
