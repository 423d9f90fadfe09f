/*
 * Opens the withdrawn-enrollment report at once, reusing the read-only table window with its own
 * title and columns.
 */
package View;

import Controller.Gestor;

/**
 * The report of the "Informes" menu: every enrollment that was withdrawn.
 */
public class Retiraron extends Admin_Historico_Est {

	public Retiraron(){
		super("Estudiantes que han retirado un curso  -  ExS",new String[]{"ID","Nombre","Curso","Grupo","Año","Ciclo"},
			Gestor.getInstancia().getRetirados());
		setVisible(true);
	}
}
