/*
 * Asks for a save path in a file dialog with no parent window.
 */
package View;

import javax.swing.JFileChooser;

/**
 * The save dialog of the Excel export.
 */
public class Jfc extends JFileChooser {

	/**
	 * The chosen path, with ".xls" added when missing, or null when the dialog is cancelled.
	 */
	public String guardar(){
		setDialogTitle("Exportar a Excel");
		if(showSaveDialog(null) != APPROVE_OPTION){
			return null;
		}
		String path = getSelectedFile().getPath();
		// The check ignores case: datos.XLS is kept and datos becomes datos.xls.
		return path.toLowerCase().endsWith(".xls") ? path : path + ".xls";
	}
}
