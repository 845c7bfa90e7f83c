/*
 * Reads every sheet of a workbook and builds one EmailReceiver per row from columns 0 to 3: email,
 * name, gender and birth. A row is added to the caller's list only if its email passes validation.
 * The list is the one passed to the constructor and is filled as a side effect of parse.
 */
package com.melvavik.mailbox.excel;

import com.melvavik.mailbox.bean.receiver.EmailReceiver;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class MailExcelAnalyzor extends ExcelAnalyzor {
	private List<EmailReceiver> list;
	
	
	
	
	public MailExcelAnalyzor(List<EmailReceiver> list) {
		super();
		this.list = list;
	}




	@Override
	protected void parse() {
		int sheet_number = super.getWorkbook().getNumberOfSheets();
		int cell_count=0;
		for (int i = 0; i < sheet_number; i++) {
			XSSFSheet sheet = super.getWorkbook().getSheetAt(i);
			Iterator<Row> rowIterator = sheet.iterator();
			EmailReceiver enity;
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				// A row with no cell in column 0 is skipped, so on every row that is read the
				// email cell is the first cell visited.
				if (row.getCell(0) == null) {
					continue;
				}
				Iterator<Cell> cellIterator = row.cellIterator();
				enity = new EmailReceiver();
				while (cellIterator.hasNext()) {
					Cell cell = cellIterator.next();
					cell_count = cell.getColumnIndex();
					// Columns past 3 have no case and are ignored.
					switch (cell_count) {
					case 0:
						// Load Mail
						String email = cell.toString();
						// A blank email discards the whole row. Setting enity to null makes the
						// check below the switch end the cell loop.
						if(StringUtils.isBlank(email)) {
							enity=null;
							break;
						}
						boolean allowLocal = true;
						// With allowLocal true, addresses on a local domain such as user@localhost
						// count as valid. A value such as "abc" fails, and its row is dropped even
						// when the other columns are filled.
						boolean valid = EmailValidator.getInstance(allowLocal).isValid(email);
						if(!valid) {
							enity=null;
							break;
						}
						enity.setEmail(email);
						break;
					case 1:
						// Load Name
						enity.setName(cell.toString());
						break;
					case 2:
						// Load gender
						enity.setGender((int) cell.getNumericCellValue());
						break;
					case 3:
						// Load BirthDay
						enity.setBirth(cell.toString());
						break;
					}
					// The break inside the switch only leaves the switch. This break leaves the
					// cell loop, so no setter is called on a null entity.
					if(enity==null) {
						break;
					}
				}
				if(enity!=null) {
					list.add(enity);
				}
			}
		}
	}

}
