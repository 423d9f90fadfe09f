/*
 * Shows rows of values in a read-only table whose columns cannot be reordered, in a window that
 * disposes itself on close; the caller makes it visible.
 */
package View;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the history of a student or a tutor, one row per group. Closing it closes only this
 * window.
 */
public class Admin_Historico_Est extends JFrame {

	private JTable table_historico;

	public Admin_Historico_Est(ArrayList historico){
		this("Historial  -  ExS",new String[]{"Código","Tutoría","Grupo","Año","Ciclo","Horario"},historico);
	}

	/**
	 * A read-only table of the given rows under the given column names.
	 */
	protected Admin_Historico_Est(String titulo,String[] columnas,ArrayList filas){
		setTitle(titulo);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		DefaultTableModel modelo = new DefaultTableModel(columnas,0);
		for(Object fila : filas){
			// Each element must be an Object[] with one value per column, as getHistorico and
			// getRetirados give them.
			modelo.addRow((Object[])fila);
		}
		table_historico = new JTable(modelo);
		table_historico.setDefaultEditor(Object.class,null);
		table_historico.getTableHeader().setReorderingAllowed(false);
		getContentPane().add(new JScrollPane(table_historico));
		pack();
		setLocationRelativeTo(null);
	}
}
