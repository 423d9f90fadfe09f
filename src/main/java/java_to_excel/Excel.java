/*
 * Copies a JTable into a new .xls file with Apache POI, using the names and column order the table
 * view has.
 */
package java_to_excel;

import exs.logs.err.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Writes a table, as it is shown, to an Excel 97 (.xls) file: the column names in the first
 * row, then one row per table row.
 */
public class Excel {

	public void guardar(JTable tabla,String path){
		// The workbook and the stream are closed when done or on failure, and a failure is only
		// logged.
		try(HSSFWorkbook libro = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(path)){
			Sheet hoja = libro.createSheet();
			Row fila = hoja.createRow(0);
			for(int c = 0; c < tabla.getColumnCount(); c++){
				fila.createCell(c).setCellValue(tabla.getColumnName(c));
			}
			for(int r = 0; r < tabla.getRowCount(); r++){
				// Sheet row r + 1 holds table row r, since row 0 holds the headers.
				fila = hoja.createRow(r + 1);
				for(int c = 0; c < tabla.getColumnCount(); c++){
					Object valor = tabla.getValueAt(r,c);
					// Every value is written as text, numbers included, and a null cell is written
					// as blank text.
					fila.createCell(c).setCellValue(valor == null ? "" : valor + "");
				}
			}
			libro.write(out);
		}catch(IOException e){
			Log.SendLog(e.getMessage());
		}
	}
}
