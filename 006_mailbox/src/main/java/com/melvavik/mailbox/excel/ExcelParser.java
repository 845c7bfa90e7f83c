/*
 * Lazily created singleton that turns an .xlsx stream into a list of EmailReceiver rows. It
 * creates a MailExcelAnalyzor around an empty list, and the analyzor fills that list while
 * processing the stream.
 */
package com.melvavik.mailbox.excel;

import com.melvavik.mailbox.bean.receiver.EmailReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExcelParser {
	private ExcelParser() {
	}
	private static class LazyHolder {
		public static final ExcelParser INSTANCE = new ExcelParser();
	}
	public static ExcelParser getInstance() {
		return LazyHolder.INSTANCE;
	}

	
	public List<EmailReceiver> listEmailParser(InputStream in) throws IOException, Exception {
		List<EmailReceiver> list = new ArrayList<>();
		MailExcelAnalyzor analyzor=null;
		try {
			// A fresh analyzor is made on every call, so the workbook and list of one call are
			// never shared with another.
			analyzor = new MailExcelAnalyzor(list);
			analyzor.process(in);
			analyzor = null;
		} finally {
			analyzor = null;
		}
		return list;
	}

}
