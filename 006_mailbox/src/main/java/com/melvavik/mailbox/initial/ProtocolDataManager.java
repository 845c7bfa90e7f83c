/*
 * Contract for in-memory protocol caches: reload one user, reload everyone, or drop an entry by
 * key.
 */
package com.melvavik.mailbox.initial;

import java.sql.SQLException;

public interface ProtocolDataManager {

	public void reloadUser(final String userId) throws SQLException, Exception;

	public void reloadAll() throws SQLException, Exception;

	public void remove(final String chatId);
}
