/*
 * Template base for reading an .xlsx stream. process opens the workbook, runs the subclass's parse
 * against it, and closes it even when parse throws.
 */
package com.melvavik.mailbox.excel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class ExcelAnalyzor {
	private XSSFWorkbook workbook;

	public void process(final InputStream in) throws IOException, Exception {
		workbook = new XSSFWorkbook(in);
		try {
			this.parse();
		} finally {
			workbook.close();
		}
	}

	protected abstract void parse() throws Exception;

	protected XSSFWorkbook getWorkbook() {
		return workbook;
	}
}
