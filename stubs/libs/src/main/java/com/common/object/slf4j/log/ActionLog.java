// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.slf4j.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-thread action log: a filter or job names the action (initial, setAction, setClientIP), the
 * service adds the request (setInfo), and writeActionlog writes one summary line through slf4j.
 * Works without initial(): the thread then logs through this class's logger.
 */
public class ActionLog {

	private static final Logger DEFAULT_LOGGER = LoggerFactory.getLogger(ActionLog.class);

	/** what one thread has gathered for its current action */
	private static class State {
		private Logger logger = DEFAULT_LOGGER;
		private String action;
		private String clientIP;
		private String info;
		private long start = System.currentTimeMillis();
	}

	private final ThreadLocal<State> state = ThreadLocal.withInitial(State::new);

	private ActionLog() {
	}

	private static class LazyHolder {
		private static final ActionLog INSTANCE = new ActionLog();
	}

	public static ActionLog getInstance() {
		return LazyHolder.INSTANCE;
	}

	/** Starts a new action on this thread, logging through the given logger. */
	public void initial(Logger logger) {
		State s = new State();
		if (logger != null) {
			s.logger = logger;
		}
		state.set(s);
	}

	public void setAction(String action) {
		state.get().action = action;
	}

	public void setClientIP(String clientIP) {
		state.get().clientIP = clientIP;
	}

	/** The request of the current action, e.g. as JSON. */
	public void setInfo(String info) {
		State s = state.get();
		s.info = info;
		s.start = System.currentTimeMillis();
	}

	public void debug(String message) {
		State s = state.get();
		if (s.logger.isDebugEnabled()) {
			s.logger.debug("{}{}", prefix(s), message);
		}
	}

	public void error(Throwable t, String message) {
		State s = state.get();
		s.logger.error(prefix(s) + message, t);
	}

	/**
	 * Writes the summary line of the action: code, elapsed time, request and the failure if any.
	 * The request is then cleared, so the next service on this thread starts afresh.
	 */
	public void writeActionlog(int code, Throwable ex) {
		State s = state.get();
		long elapsed = System.currentTimeMillis() - s.start;
		if (ex == null) {
			s.logger.info("{}code={} elapsed={}ms info={}", prefix(s), code, elapsed, s.info);
		} else {
			s.logger.warn("{}code={} elapsed={}ms info={} error={}", prefix(s), code, elapsed, s.info,
					ex.toString());
		}
		s.info = null;
		s.start = System.currentTimeMillis();
	}

	private static String prefix(State s) {
		StringBuilder sb = new StringBuilder();
		if (s.action != null) {
			sb.append('[').append(s.action).append("] ");
		}
		if (s.clientIP != null) {
			sb.append('[').append(s.clientIP).append("] ");
		}
		return sb.toString();
	}

}
