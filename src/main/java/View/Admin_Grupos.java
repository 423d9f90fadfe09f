/*
 * Edits the groups of one tutoring in a window of its own. The constructor builds the controls and
 * fills the table from Gestor.getGrupos. Agregar and Borrar send a change through the shared
 * Gestor and then refill this table, while the Gestor's observers, such as the main window, reload
 * by themselves. The tutor combo is filled once at creation, so tutors added later appear only in
 * a new window.
 */
package View;

import Controller.Gestor;

import exs.mod.Tutor;
import exs.mod.Tutoria;
import exs.mod.var.Grupo_Var;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Group editor of one tutoring: lists its groups, adds one and deletes the selected one. Each
 * change goes through the controller, which notifies the main window.
 */
public class Admin_Grupos extends JFrame {

	private Gestor controller = Gestor.getInstancia();
	private Tutoria tutoria;
	/**
	 * The tutors in the order of cbTutor's items.
	 */
	private ArrayList<Tutor> tutores;
	private JTable table_grupos;
	private JComboBox<String> cbAnio;
	private JComboBox<String> cbCiclo;
	private JComboBox<String> cbTutor;
	private JTextField txtHorario;
	private JButton b_agregar;
	private JButton b_borrar;

	public Admin_Grupos(Tutoria t){
		tutoria = t;
		initComponents();
		update_table();
	}

	private void initComponents(){
		setTitle("Grupos de " + tutoria.getCod() + " " + tutoria.getNom() + "  -  ExS");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		table_grupos = new JTable(new DefaultTableModel(new String[]{"Grupo","Año","Ciclo","Tutor(a)","Horario"},0));
		// Removing the default editor makes every cell read-only.
		table_grupos.setDefaultEditor(Object.class,null);
		table_grupos.getTableHeader().setReorderingAllowed(false);

		// Five years centred on the current one and the cycles, today's selected, as in the
		// main window.
		cbAnio = new JComboBox<>();
		// i runs from -2 to 2, so with current year Y the items are Y-2 to Y+2 and index 2 is Y.
		for(int i = -2; i < 3; i++){
			cbAnio.addItem((Grupo_Var.getAnio() + i) + "");
		}
		cbAnio.setSelectedIndex(2);
		cbCiclo = new JComboBox<>(Grupo_Var.CICLOS);
		// getCiclo gives 0 or 1, the index of the current cycle in CICLOS.
		cbCiclo.setSelectedIndex(Grupo_Var.getCiclo());

		cbTutor = new JComboBox<>();
		// Kept as a list so that a combo index maps back to a tutor id.
		tutores = controller.getTutores();
		for(Tutor tutor : tutores){
			cbTutor.addItem(tutor.getId() + " - " + tutor.getNombre() + " " + tutor.getPriApellido() + " " + tutor.getSegApellido());
		}
		txtHorario = new JTextField(12);

		b_agregar = new JButton("Agregar");
		b_agregar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				b_agregarActionPerformed(evt);
			}
		});

		b_borrar = new JButton("Borrar");
		b_borrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				b_borrarActionPerformed(evt);
			}
		});

		JPanel p_nuevo = new JPanel();
		p_nuevo.add(new JLabel("Año:"));
		p_nuevo.add(cbAnio);
		p_nuevo.add(new JLabel("Ciclo:"));
		p_nuevo.add(cbCiclo);
		p_nuevo.add(new JLabel("Tutor(a):"));
		p_nuevo.add(cbTutor);
		p_nuevo.add(new JLabel("Horario:"));
		p_nuevo.add(txtHorario);
		p_nuevo.add(b_agregar);
		p_nuevo.add(b_borrar);

		getContentPane().add(new JScrollPane(table_grupos),BorderLayout.CENTER);
		getContentPane().add(p_nuevo,BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	private void update_table(){
		DefaultTableModel modelo = (DefaultTableModel)table_grupos.getModel();
		// Cleared first so that each call replaces the rows instead of adding to them.
		modelo.setRowCount(0);
		for(Object[] fila : controller.getGrupos(tutoria.getCod())){
			modelo.addRow(fila);
		}
	}

	/**
	 * Adds a group with the chosen year, cycle and tutor and the typed schedule. With no tutor
	 * to choose, the group is added without one.
	 */
	private void b_agregarActionPerformed(ActionEvent evt){
		// Trimmed, so a schedule of spaces only counts as empty and nothing is written.
		String horario = txtHorario.getText().trim();
		if(!horario.isEmpty()){
			// getSelectedIndex is -1 when the combo has no items, which gives a null tutor.
			int i = cbTutor.getSelectedIndex();
			Integer tutor = i >= 0 ? tutores.get(i).getId() : null;
			// The year combo holds text, so it is parsed back to an int.
			controller.add_grupo(tutoria.getCod(),Integer.parseInt((String)cbAnio.getSelectedItem()),(String)cbCiclo.getSelectedItem(),tutor,horario);
			txtHorario.setText("");
			update_table();
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe escribir el horario del grupo");
		}
	}

	private void b_borrarActionPerformed(ActionEvent evt){
		int i = table_grupos.getSelectedRow();
		if(i>=0){
			// The id is read back through its text, which parses whatever numeric type the driver
			// returned; the table has no sorter, so the selected view row is also the model row.
			controller.del_grupo(Integer.parseInt(table_grupos.getModel().getValueAt(i,0)+""));
			update_table();
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero un grupo de la tabla");
		}
	}
}
