/*
 * Shows the administration window: a tabbed frame with five read-only tables (tutorías, groups,
 * tutors, students and careers), each filled from the singleton Gestor controller. A tab switch
 * and every Observer update call update_tables, which refills only the table of the selected tab.
 * On three tabs, the year and cycle combos (plus a career combo for students) and a "show only"
 * checkbox re-run filters that ask the controller about each row or fetch a filtered list. Each
 * tab's export button asks Jfc for a path and passes that tab's JTable to the shared Excel writer.
 * The constructor has a required order: build the widgets, fill the combos (which already fires
 * their listeners), load the file images, then register as an observer.
 */
package View;

import Controller.Gestor;

import exs.logs.err.Log;
import exs.mod.Carrera;
import exs.mod.Estudiante;
import exs.mod.Tutor;
import exs.mod.Tutoria;
import exs.mod.var.Grupo_Var;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import java_to_excel.Excel;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Implements Observer so the controller can push refreshes. Only the table on the visible tab is
 * rebuilt; the other tabs are rebuilt when they are selected.
 */
public class Admin_Main extends JFrame implements Observer{

	/**
	 * One shared controller for every table and query in this frame. The constructor checks
	 * isUsable on it before it builds anything.
	 */
	public static Gestor controller = Gestor.getInstancia();

	/**
	 * These bounds are used only as the frame's maximum size, set at the end of setImages.
	 */
	private static int MAX_H = 600,MAX_W = 975;
	private JButton b_grupo_editar;
	private JButton buttonExcelGrupos;
	private JButton buttonExcelTutoria;
	private ButtonGroup buttonGroup1;
	private JComboBox carreracbEstudiante;
	private JComboBox cbAnioEstudiante;
	private JComboBox cbAnioTutores;
	private JComboBox cbAnioTutoria;
	/**
	 * After fill_combos this year model is shared by the tutoría and tutor year combos. A
	 * selection made in either tab therefore shows in both, and both combos' action listeners can
	 * fire.
	 */
	private DefaultComboBoxModel cbAnioModel;
	private JComboBox cbCicloEstudiante;
	private JComboBox cbCicloTutores;
	private JComboBox cbCicloTutoria;
	private DefaultComboBoxModel cbCicloModel;
	/**
	 * The student tab keeps its own year and cycle models. The "--" (any) entries that fill_combos
	 * appends stay out of the shared models used by the other two tabs.
	 */
	private DefaultComboBoxModel cbAnioEstModel = new DefaultComboBoxModel<String>();
	private DefaultComboBoxModel cbCicloEstModel = new DefaultComboBoxModel<String>();
	private JCheckBox checkEstudiantes;
	private JCheckBox checkTutores;
	private JCheckBox checkTutorias;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel9;
	private JMenu jMenu1;
	private JMenuBar jMenuBar1;
	private JMenuItem jMenuItem2;
	private JPanel jPanel1;
	private JPanel p_estudiantes;
	private JPanel p_grupos;
	private JPanel p_tutores;
	private JPanel p_tutorias;
	private JScrollPane scrpane1;
	private JScrollPane scrpane2;
	private JScrollPane scrpane3;
	private JScrollPane scrpane4;
	private JScrollPane scrpane5;
	private JTabbedPane tab_pane;
	private JTable table_carreras;
	private JTable table_estudiantes;
	private JTable table_grupos;
	private JTable table_tutores;
	private JTable table_tutorias;
	private JButton ButtonExcelEst;
	private JButton ButtonExcelTutores;

	/**
	 * A single writer instance serves all five export buttons.
	 */
	private Excel excel = new Excel();


	/**
	 * If the controller reports it cannot be used, no widgets are built. A dialog is shown and the
	 * JVM exits with status 1, so the setVisible(true) in main is never reached.
	 */
	public Admin_Main() {
		if(controller.isUsable()){
			// initComponents must run first: fill_combos and setImages both touch fields that it
			// creates.
			initComponents();
			fill_combos();
			setImages();
			controller.addObserver(this);
			// fill_combos has already fired the student cycle and year listeners, which enable
			// these two combos. They are disabled again here, so at start only the cycle combo can
			// be used. Choosing a cycle enables the year combo, and choosing a year enables the
			// career combo.
			cbAnioEstudiante.setEnabled(false);
			carreracbEstudiante.setEnabled(false);
		}else{
			setVisible(false);
			JOptionPane.showMessageDialog(null,"No se puede continuar con la ejecucion del programa...","DB Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}

	/**
	 * Creates and shows the frame on the Swing event thread, not on the main thread.
	 */
	public static void main(String[] args){
		java.awt.EventQueue.invokeLater(() -> new Admin_Main().setVisible(true));
	}

	/**
	 * These paths are relative files resolved against the working directory, unlike the classpath
	 * resources in initComponents. If reading fails, the message is logged and the edit button
	 * keeps no icon. The later calls and the maximum size are outside the try, so they still run.
	 */
	private void setImages(){
		try{
			BufferedImage img = ImageIO.read(new File("img/elogo.png"));
			this.setIconImage(img);
			b_grupo_editar.setIcon(new ImageIcon("img/g_add.png"));
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}
		setImaAdd();
		setImaEdit();
		setImaDel();
		this.setMaximumSize(new Dimension(MAX_W,MAX_H));
	}

	private void setImaAdd(){
		try{
			new ImageIcon("img/b_add.png");
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}
	}

	private void setImaEdit(){
		try{
			new ImageIcon("img/b_up.png");
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}
	}

	private void setImaDel(){
		try{
			String path = "img/b_del.png";
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}
	}

	/**
	 * Builds all widgets and wires each listener to a named handler. The tabs are added in the
	 * order Tutorías, Grupos, Tutoras(es), Estudiantes, Carreras, which gives indexes 0 to 4;
	 * update_tables depends on that order.
	 */
	private void initComponents() {

		jLabel2 = new JLabel();
        buttonGroup1 = new ButtonGroup();
        tab_pane = new JTabbedPane();
        p_tutorias = new JPanel();
        scrpane1 = new JScrollPane();
        table_tutorias = new JTable();
        buttonExcelTutoria = new JButton();
        checkTutorias = new JCheckBox();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        cbCicloTutoria = new JComboBox<>();
        cbAnioTutoria = new JComboBox<>();
        p_grupos = new JPanel();
        scrpane2 = new JScrollPane();
        table_grupos = new JTable();
        b_grupo_editar = new JButton();
        buttonExcelGrupos = new JButton();
        p_tutores = new JPanel();
        scrpane3 = new JScrollPane();
        table_tutores = new JTable();
        ButtonExcelTutores = new JButton();
        jButton3 = new JButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        cbCicloTutores = new JComboBox<>();
        cbAnioTutores = new JComboBox<>();
        checkTutores = new JCheckBox();
        p_estudiantes = new JPanel();
        scrpane4 = new JScrollPane();
        table_estudiantes = new JTable();
        ButtonExcelEst = new JButton();
        jButton2 = new JButton();
        checkEstudiantes = new JCheckBox();
        cbCicloEstudiante = new JComboBox<>();
        cbAnioEstudiante = new JComboBox<>();
        carreracbEstudiante = new JComboBox<>();
        jPanel1 = new JPanel();
        scrpane5 = new JScrollPane();
        table_carreras = new JTable();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();

        jLabel2.setText("jLabel2");

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLocationByPlatform(true);
        setMinimumSize(getPreferredSize());
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                Fix_Size(evt);
            }
        });

        // This listener is attached before any tab is added. Adding the first tab selects index 0,
        // so it fires once while initComponents runs and fills the tutorías table during
        // construction.
        tab_pane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tab_paneStateChanged(evt);
            }
        });

        // Every table model starts with no rows and reports each cell as not editable. The canEdit
        // array must have one entry per column header, and the row arrays added later must follow
        // the same column order.
        table_tutorias.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "C\u00f3digo", "Nombre"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Column reordering is turned off and no sorter is set, so view positions match model
        // positions. Handlers that read getSelectedRow and then getModel().getValueAt(row, 0) rely
        // on this.
        table_tutorias.getTableHeader().setReorderingAllowed(false);
        scrpane1.setViewportView(table_tutorias);

        // Loaded from the classpath. ImageIcon throws on a null URL, so the resource must exist or
        // construction fails here.
        buttonExcelTutoria.setIcon(new ImageIcon(getClass().getResource("/img/page_white_excel.png"))); // NOI18N
        buttonExcelTutoria.setToolTipText("Haga Click Aqui para Expotar a Excel");
        buttonExcelTutoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcelTutoriaActionPerformed(evt);
            }
        });

        checkTutorias.setText("Mostrar solo de:");
        // When checked, the tutorías table keeps only codes for which the controller reports
        // groups in the selected year and cycle.
        checkTutorias.setToolTipText("Muestar solo las tutorias donde existan grupos en el ciclo,año seleccionado");
        checkTutorias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkTutoriasActionPerformed(evt);
            }
        });

        jLabel3.setText("Ciclo:");

        jLabel5.setText("Año:");

        // This cycle model is later shared by the cycle combos of two tabs in fill_combos. It
        // starts empty and is filled there.
        cbCicloModel = new DefaultComboBoxModel<String>();
        cbCicloTutoria.setModel(cbCicloModel);
        // Changing the cycle or the year re-runs the tutoría filter. It has a visible effect only
        // while checkTutorias is checked.
        cbCicloTutoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCicloTutoriaActionPerformed(evt);
            }
        });

        cbAnioModel = new DefaultComboBoxModel<String>();
        cbAnioTutoria.setModel(cbAnioModel);
        cbAnioTutoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAnioTutoriaActionPerformed(evt);
            }
        });

        GroupLayout p_tutoriasLayout = new GroupLayout(p_tutorias);
        p_tutorias.setLayout(p_tutoriasLayout);
        p_tutoriasLayout.setHorizontalGroup(
            p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_tutoriasLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane1, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(p_tutoriasLayout.createSequentialGroup()
                        .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(checkTutorias)
                            .addGroup(p_tutoriasLayout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel3))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(cbCicloTutoria, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(cbAnioTutoria, 0, 77, Short.MAX_VALUE))))
                        .addContainerGap())
                    .addComponent(buttonExcelTutoria, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)))
        );
        p_tutoriasLayout.setVerticalGroup(
            p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_tutoriasLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(p_tutoriasLayout.createSequentialGroup()
                        .addComponent(checkTutorias)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(cbCicloTutoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(p_tutoriasLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(cbAnioTutoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExcelTutoria, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                    .addComponent(scrpane1, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE))
                )
        );

        tab_pane.addTab("Tutorías", p_tutorias);

        // The third column has no source object of its own. fillTable_Grupos fills it with a count
        // asked from the controller for each tutoría code.
        table_grupos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Código", "Nombre", "Cantidad de Grupos"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_grupos.getTableHeader().setReorderingAllowed(false);
        scrpane2.setViewportView(table_grupos);

        // Opens the group editor for the tutoría in the selected row of this table.
        b_grupo_editar.setText("Editar");
        b_grupo_editar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_grupo_editarActionPerformed(evt);
            }
        });

        buttonExcelGrupos.setIcon(new ImageIcon(getClass().getResource("/img/page_white_excel.png"))); // NOI18N
        buttonExcelGrupos.setToolTipText("Haga Click Aqui para Expotar a Excel");
        buttonExcelGrupos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcelGruposActionPerformed(evt);
            }
        });

        GroupLayout p_gruposLayout = new GroupLayout(p_grupos);
        p_grupos.setLayout(p_gruposLayout);
        p_gruposLayout.setHorizontalGroup(
            p_gruposLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_gruposLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane2, GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_gruposLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(p_gruposLayout.createSequentialGroup()
                        .addComponent(b_grupo_editar, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(buttonExcelGrupos, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
            )
        );
        p_gruposLayout.setVerticalGroup(
            p_gruposLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_gruposLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane2, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(p_gruposLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(b_grupo_editar, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonExcelGrupos, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
        );

        tab_pane.addTab("Grupos", p_grupos);

        // Column 0 holds the tutor ID. Both the history button and del_tutor parse it as an int.
        table_tutores.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Genero", "Nombre", "Télefono", "E-Mail"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_tutores.getTableHeader().setReorderingAllowed(false);
        scrpane3.setViewportView(table_tutores);

        ButtonExcelTutores.setIcon(new ImageIcon(getClass().getResource("/img/page_white_excel.png"))); // NOI18N
        ButtonExcelTutores.setToolTipText("Haga Click Aqui para Expotar a Excel");
        ButtonExcelTutores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ButtonExcelTutoresActionPerformed(evt);
            }
        });

        // Opens the history window for the selected tutor, using history type 2.
        jButton3.setText("Ver Historial");
        jButton3.setToolTipText("Ver Cursos en los que la persona ha sido tutora");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel9.setText("Ciclo:");

        jLabel10.setText("Año:");

        // These placeholder items are shown only until fill_combos replaces the models of both
        // tutor combos with the shared ones.
        cbCicloTutores.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbCicloTutores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCicloTutoresActionPerformed(evt);
            }
        });

        cbAnioTutores.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAnioTutores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAnioTutoresActionPerformed(evt);
            }
        });

        // When checked, the tutors table keeps only those the controller reports as tutors for the
        // selected year and cycle.
        checkTutores.setText("Ver Solo del:");
        checkTutores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkTutoresActionPerformed(evt);
            }
        });

        GroupLayout p_tutoresLayout = new GroupLayout(p_tutores);
        p_tutores.setLayout(p_tutoresLayout);
        p_tutoresLayout.setHorizontalGroup(
            p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_tutoresLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane3, GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ButtonExcelTutores, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addGroup(p_tutoresLayout.createSequentialGroup()
                        .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                            .addGroup(p_tutoresLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel9))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(cbCicloTutores, 0, 85, Short.MAX_VALUE)
                                    .addComponent(cbAnioTutores, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(checkTutores))
                        .addContainerGap())))
        );
        p_tutoresLayout.setVerticalGroup(
            p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_tutoresLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(p_tutoresLayout.createSequentialGroup()
                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(13, 13, 13)
                        .addComponent(checkTutores)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(cbCicloTutores, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(p_tutoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel10)
                            .addComponent(cbAnioTutores, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ButtonExcelTutores, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addGroup(p_tutoresLayout.createSequentialGroup()
                        .addComponent(scrpane3, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );

        tab_pane.addTab("Tutoras(es)", p_tutores);

        // Ten columns; index 8, "Carrera", arrives as a numeric string and is replaced with the
        // controller's career lookup before each row is added.
        table_estudiantes.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Nombre", "Télefono", "Celular", "E-Mail", "Curso", "Horario", "Ciclo", "Carrera", "Sede"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_estudiantes.getTableHeader().setReorderingAllowed(false);
        scrpane4.setViewportView(table_estudiantes);

        ButtonExcelEst.setIcon(new ImageIcon(getClass().getResource("/img/page_white_excel.png"))); // NOI18N
        ButtonExcelEst.setToolTipText("Haga Click Aqui para Expotar a Excel");
        ButtonExcelEst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ButtonExcelEstActionPerformed(evt);
            }
        });

        // Opens the history window for the selected student, using history type 1.
        jButton2.setText("Ver Historial");
        jButton2.setToolTipText("Ver cursos en lo que ha matriculado esta persona");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // When checked, update_Table2 hands the whole table to tipoConsulta, which applies the
        // cycle, year and career selections.
        checkEstudiantes.setText("Ver Solo de:");
        checkEstudiantes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkEstudiantesActionPerformed(evt);
            }
        });

        // These placeholders are replaced in fill_combos: the cycle and year combos get the
        // student models, and the career combo is emptied with removeAllItems.
        cbCicloEstudiante.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbCicloEstudiante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCicloEstudianteActionPerformed(evt);
            }
        });

        cbAnioEstudiante.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAnioEstudiante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAnioEstudianteActionPerformed(evt);
            }
        });

        carreracbEstudiante.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        carreracbEstudiante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                carreracbEstudianteActionPerformed(evt);
            }
        });

        GroupLayout p_estudiantesLayout = new GroupLayout(p_estudiantes);
        p_estudiantes.setLayout(p_estudiantesLayout);
        p_estudiantesLayout.setHorizontalGroup(
            p_estudiantesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_estudiantesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane4, GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_estudiantesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ButtonExcelEst, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addGroup(p_estudiantesLayout.createSequentialGroup()
                        .addGroup(p_estudiantesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jButton2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                            .addComponent(checkEstudiantes, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, p_estudiantesLayout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(p_estudiantesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(carreracbEstudiante, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(cbAnioEstudiante, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(cbCicloEstudiante, 0, 104, Short.MAX_VALUE))))
                        .addContainerGap())))
        );
        p_estudiantesLayout.setVerticalGroup(
            p_estudiantesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_estudiantesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane4, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(p_estudiantesLayout.createSequentialGroup()
                .addGap(160, 160, 160)
                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(checkEstudiantes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbCicloEstudiante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbAnioEstudiante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(carreracbEstudiante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ButtonExcelEst, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
        );

        tab_pane.addTab("Estudiantes", p_estudiantes);

        // Filled only from the whole career list; this tab has no filter controls.
        table_carreras.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Número", "Nombre", "Sede"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_carreras.getTableHeader().setReorderingAllowed(false);
        scrpane5.setViewportView(table_carreras);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/page_white_excel.png"))); // NOI18N
        jButton1.setToolTipText("Haga Click Aqui para Expotar a Excel");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(scrpane5, GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE)
                .addGap(91, 91, 91)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(112, 344, Short.MAX_VALUE)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrpane5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
        );

        tab_pane.addTab("Carreras", jPanel1);

        // The two images in the header row above the tab pane come from the classpath, as the
        // export icons do.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/una_logo.png"))); // NOI18N

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/front_admin.jpg"))); // NOI18N

        jMenu1.setText("Informes");
        jMenu1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        // The menu item constructs a Retiraron and keeps no reference to it.
        jMenuItem2.setText("Estudiantes que han retirado un curso...");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // The content pane stacks the two header images above the tab pane. The tab pane takes the
        // full width and grows with the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tab_pane)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addGap(60, 60, 60)
                        .addComponent(jLabel4)
                        .addGap(56, 56, 56)))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel4))
                .addGap(18, 18, 18)
                .addComponent(tab_pane)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes of its children and the GroupLayout hints above.
        pack();
    }                        

	/**
	 * getSelectedRow returns -1 when nothing is selected, which leads to the message branch.
	 * Columns 0 and 1 are cast to String, so the rows put into the groups table must hold strings
	 * there.
	 */
	private void b_grupo_editarActionPerformed(ActionEvent evt) {                                               

		int i = table_grupos.getSelectedRow();
		if(i>=0){
			String cod = (String)table_grupos.getModel().getValueAt(i,0);
			String nombre = (String)table_grupos.getModel().getValueAt(i,1);
			Tutoria t = new Tutoria(cod,nombre);	
			new Admin_Grupos(t).setVisible(true);
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero una tutoría de la tabla");
		}

	}                                              

	/**
	 * Fires on every tab change. Tables of hidden tabs are not kept current; each is rebuilt from
	 * the controller when its tab is selected.
	 */
	private void tab_paneStateChanged(ChangeEvent evt) {                                      
		update_tables();    
	}                                     

	private void Fix_Size(ComponentEvent evt) {                          

	}                                    

	/**
	 * The five export handlers only delegate, each to the save method for its own table.
	 */
	private void buttonExcelTutoriaActionPerformed(ActionEvent evt) {                                                   
		guardarTutoriasExcel();
	}                                                  

	private void buttonExcelGruposActionPerformed(ActionEvent evt) {                                                  

		guardarGrupoExcel();

	}                                                 

	private void ButtonExcelTutoresActionPerformed(ActionEvent evt) {                                                   
		guardarTutoresExcel();
	}                                                  

	private void jButton1ActionPerformed(ActionEvent evt) {                                         
		guardarCarrerasExcel();
	}                                        

	/**
	 * The ID is turned into text and parsed, so column 0 must hold a numeric value. A null history
	 * list is reported as a read error or as a person with no enrolments.
	 */
	private void jButton3ActionPerformed(ActionEvent evt) {                                         
		int i = table_tutores.getSelectedRow();
		if(i>=0){
			int ced = Integer.parseInt(table_tutores.getModel().getValueAt(i,0)+"");
			Tutor tutor = buscarTutora(ced);
			ArrayList a = getHistorico(tutor.getId(),2);
			if(a!=null){
				new Admin_Historico_Est(a).setVisible(true);
			}else{
				JOptionPane.showMessageDialog(null,"Error,No se pudo leer el historial,puede que esta persona no tenga ninguna matricula");
			}	
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero un tutor de la tabla");
		}

	}                                        

	private void checkTutoriasActionPerformed(ActionEvent evt) {                                              
		// The checkbox and both combos all rebuild the tutoría table through the same call.
		// Passing false keeps the fetched list intact.
		update_tableTutoria(false);   
	}                                             

	private void cbCicloTutoriaActionPerformed(ActionEvent evt) {                                               
		update_tableTutoria(false);   
	}                                              

	private void cbAnioTutoriaActionPerformed(ActionEvent evt) {                                              
		update_tableTutoria(false);   
	}                                             

	/**
	 * Same pattern for the tutors tab: each of its filter controls re-runs update_tableTutores
	 * with false.
	 */
	private void checkTutoresActionPerformed(ActionEvent evt) {                                             
		update_tableTutores(false);
	}                                            

	private void cbCicloTutoresActionPerformed(ActionEvent evt) {                                               
		update_tableTutores(false);
	}                                              

	private void cbAnioTutoresActionPerformed(ActionEvent evt) {                                              
		update_tableTutores(false);
	}                                             

	/**
	 * Picking a year unlocks the career combo, so a career filter is offered only after a year has
	 * been picked.
	 */
	private void cbAnioEstudianteActionPerformed(ActionEvent evt) {                                                 
		update_tableEstudiantes(false);
		carreracbEstudiante.setEnabled(true);
	}                                                

	/**
	 * Picking a cycle unlocks the year combo. This is the first step of the cycle, then year, then
	 * career order that the constructor sets by disabling the other two.
	 */
	private void cbCicloEstudianteActionPerformed(ActionEvent evt) {                                                  
		update_tableEstudiantes(false);
		cbAnioEstudiante.setEnabled(true);
	}                                                 

	private void checkEstudiantesActionPerformed(ActionEvent evt) {                                                 
		update_tableEstudiantes(false);
	}                                             

	/**
	 * Unlike the tutor branch, the student ID is passed as a string to getEstudiante. The history
	 * is then requested with type 1.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {                                         
		int i = table_estudiantes.getSelectedRow();
		if(i>=0){
			String ced = table_estudiantes.getModel().getValueAt(i,0)+"";
			Estudiante estudiante = controller.getEstudiante(ced);	
			ArrayList a = getHistorico(estudiante.getId(),1);
			if(a!=null){
				new Admin_Historico_Est(a).setVisible(true);
			}else{
				JOptionPane.showMessageDialog(null,"Error,No se pudo leer el historial,puede que esta persona no tenga ninguna matricula");
			}	
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero un estudiante de la tabla");
		}

	}                                        

	private void ButtonExcelEstActionPerformed(ActionEvent evt) {                                               
		guardarEstudiantesExcel();
	}                                              

	private void carreracbEstudianteActionPerformed(ActionEvent evt) {                                                    
		update_tableEstudiantes(false);
	}                                                   

	private void jMenuItem2ActionPerformed(ActionEvent evt) {                                         
		new Retiraron();
	}                                        

	private void jMenu1ActionPerformed(ActionEvent evt) {    
		
	}    

	/**
	 * A direct pass-through to the controller. The callers in this frame use tipo 1 for a
	 * student's history and 2 for a tutor's history.
	 */
	public ArrayList getHistorico(int id,int tipo){
		return controller.getHistorico(id,tipo);
	}

	/**
	 * Rebuilds the Tutoría from the code and name in the selected row and asks for confirmation.
	 * Only a yes passes it to the controller. The table is not touched here; it changes only when
	 * the controller notifies its observers and update runs.
	 */
	public void del_tutoria(){

		int i = table_tutorias.getSelectedRow();
		if(i>=0){
			String cod = (String)table_tutorias.getModel().getValueAt(i,0);
			String nombre = (String)table_tutorias.getModel().getValueAt(i,1);
			Tutoria t = new Tutoria(cod,nombre);
			String msj = "Seguro que desea borrar la tutoría "+t.getCod()+" "+t.getNom()+"?";
			// Only an explicit yes deletes.
			int r = JOptionPane.showConfirmDialog(rootPane,msj,"Borrar Tutoría",JOptionPane.YES_NO_OPTION);
			if(r==JOptionPane.YES_OPTION){
				controller.del_tutoria(t);
			}
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero una tutoría de la tabla");
		}

	}

	/**
	 * Asks for confirmation, then deletes the tutor in the selected row. The tutor is looked up by
	 * the ID in column 0, for the message and for the delete.
	 */
	public void del_tutor(){
		String msj;
		int i = table_tutores.getSelectedRow();
		if(i>=0){
			int ced = Integer.parseInt(table_tutores.getModel().getValueAt(i,0)+"");
			Tutor t = buscarTutora(ced);
			msj = "Seguro que desea borrar ";
			// A gender value of 1 gives the masculine wording; any other value gives the feminine
			// one.
			msj= msj + (t.getGenero()==1?"el tutor ":"la tutora ");
			msj = msj+t.getId()+" - "+t.getNombre()+" "+t.getPriApellido()+" "+t.getSegApellido()+"?";
			int r = JOptionPane.showConfirmDialog(rootPane,msj,"Borrar Tutor",JOptionPane.YES_NO_OPTION);
			if(r==JOptionPane.YES_OPTION){
				controller.del_tutor(t.getId());
			}
		}else{
			JOptionPane.showMessageDialog(rootPane,"Debe seleccionar primero un tutor de la tabla");
		}
	}

	/**
	 * The case numbers follow the order of the addTab calls in initComponents, so reordering the
	 * tabs means renumbering these cases. A value of -1 (no tab selected) falls to default and
	 * does nothing.
	 */
	private void update_tables(){
		int i = tab_pane.getSelectedIndex();
		switch(i){
			case 0:
				fillTable_Tutorias();
				break;
			case 1:
				fillTable_Grupos();
				break;
			case 2:
				fillTable_Tutores();
				break;
			case 3:
				fillTable_Estudiantes();
				break;
			case 4:
				fillTable_Carreras();
				break;
			default:	
				break;
		}
	}

	/**
	 * Each career's toArray must yield the values for the Número, Nombre and Sede columns in that
	 * order.
	 */
	private void fillTable_Carreras(){
		setTitle("Carreras  -  ExS");
		limpiaTabla(table_carreras);
		ArrayList<Carrera> list = controller.getCarreras(false);
		DefaultTableModel modelo = (DefaultTableModel)table_carreras.getModel();
		for(int i = 0; i < list.size(); i++){
			modelo.addRow(list.get(i).toArray());
		}
	}

	/**
	 * This full fill ignores checkEstudiantes and the combos. After a tab switch the table lists
	 * every student even if the filter box is still checked, until a filter control is used again.
	 */
	private void fillTable_Estudiantes(){
		setTitle("Estudiantes  -  ExS");
		limpiaTabla(table_estudiantes);
		ArrayList<Estudiante> list = controller.getEstudiantes();
		DefaultTableModel modelo = (DefaultTableModel)table_estudiantes.getModel();
		for(int i = 0; i < list.size(); i++){
			Object[] array = list.get(i).toArray2();
			// Index 8 must hold a numeric string. It is parsed and replaced with the controller's
			// career value, so that column shows the lookup result rather than the raw number.
			array[8] = controller.getCarrera(Integer.parseInt((String)array[8]));
			modelo.addRow(array);
		}
	}



	/**
	 * Like the other tab fills, this lists every tutor regardless of checkTutores.
	 */
	private void fillTable_Tutores(){
		setTitle("Tutores  -  ExS");
		limpiaTabla(table_tutores);
		ArrayList<Tutor> list = controller.getTutores();
		DefaultTableModel modelo = (DefaultTableModel)table_tutores.getModel();
		for(int i = 0; i < list.size(); i++){
			modelo.addRow(list.get(i).toArray());
		}
	}

	private void fillTable_Tutorias(){
		setTitle("Tutorías  -  ExS");
		limpiaTabla(table_tutorias);
		ArrayList<Tutoria> list = controller.getTutorias();
		DefaultTableModel modelo = (DefaultTableModel)table_tutorias.getModel();
		for(int i = 0; i < list.size(); i++){
			modelo.addRow(list.get(i).toArray());
		}
	}

	/**
	 * Removes row 0 until none are left, so the model fires one removal event per row. Cleared
	 * tables keep their column headers.
	 */
	private void limpiaTabla(JTable tabla){
		DefaultTableModel modelo = (DefaultTableModel)tabla.getModel();
		while(modelo.getRowCount() != 0){
			modelo.removeRow(0);
		}
	}

	/**
	 * Rows are built by hand because the group count is not part of Tutoria.toArray. This makes
	 * one controller call per tutoría to get the count.
	 */
	private void fillTable_Grupos(){
		setTitle("Grupos  -  ExS");
		limpiaTabla(table_grupos);

		ArrayList<Tutoria> list = controller.getTutorias();
		DefaultTableModel modelo = (DefaultTableModel)table_grupos.getModel();

		for(int i = 0; i < list.size(); i++){
			Object[] array = new Object[3];
			array[0] = list.get(i).getCod();
			array[1] = list.get(i).getNom();
			array[2] = controller.getCantidadGrupos(list.get(i).getCod());
			modelo.addRow(array);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		update_tables();
	}
	/**
	 * Jfc.guardar returns null when no path is chosen, and nothing is written then. The export
	 * takes the table as it is shown, so any active filter also limits the exported rows.
	 */
	private void guardarTutoriasExcel(){
		Jfc j = new Jfc();
		String path = j.guardar();
		if(path!=null){
			excel.guardar(table_tutorias,path);
		}
	}

	private void guardarGrupoExcel(){
		Jfc j = new Jfc();
		String path = j.guardar();
		if(path!=null){
			excel.guardar(table_grupos,path);
		}
	}

	private void guardarTutoresExcel(){
		Jfc j = new Jfc();
		String path = j.guardar();
		if(path!=null){
			excel.guardar(table_tutores,path);
		}
	}

	private void guardarEstudiantesExcel(){
		Jfc j = new Jfc();
		String path = j.guardar();
		if(path!=null){
			excel.guardar(table_estudiantes,path);
		}
	}

	private void guardarCarrerasExcel(){
		Jfc j = new Jfc();
		String path = j.guardar();
		if(path!=null){
			excel.guardar(table_carreras,path);
		}
	}

	/**
	 * Fills the shared year and cycle models, points the tutor combos at them, fills the student
	 * combos' own models, and loads the career names. Each setSelectedIndex fires that combo's
	 * action listener, so tables refresh while this method runs.
	 */
	private void fill_combos(){
		try{
			// The year list holds five entries centred on the current year: for a current year Y
			// they run from Y-2 to Y+2, so index 2 is Y. The cycle value is used directly as an
			// index into CICLOS, so it must be zero-based and within that array.
			int anio = Grupo_Var.getAnio();
			int ciclo = Grupo_Var.getCiclo();
			for(int i = -2; i < 3; i++){
				cbAnioModel.addElement((anio + i) + "");
				cbAnioEstModel.addElement((anio + i) + "");
			}
			for(int i = 0; i < Grupo_Var.CICLOS.length; i++ ){
				cbCicloModel.addElement(Grupo_Var.CICLOS[i]);
				cbCicloEstModel.addElement(Grupo_Var.CICLOS[i]);
			}
			// An index outside a model's range makes setSelectedIndex throw. The catch below then
			// stops the method, and the combos after that point stay unfilled.
			cbAnioTutoria.setSelectedIndex(2);
			cbCicloTutoria.setSelectedIndex(ciclo);
			// From here on, the tutors tab uses the same model objects as the tutorías tab, so
			// both tabs list the same years and cycles.
			cbCicloTutores.setModel(cbCicloModel);
			cbAnioTutores.setModel(cbAnioModel);
			cbAnioTutores.setSelectedIndex(2);
			cbCicloTutores.setSelectedIndex(ciclo);
			// The student combos have models of their own, so "--" (any) is offered only there.
			cbCicloEstudiante.setModel(cbCicloEstModel);
			// addItem appends to the end, so "--" is last in each student model. Index 2 and index
			// ciclo still point at a real year and a real cycle.
			cbCicloEstudiante.addItem("--");
			cbAnioEstudiante.setModel(cbAnioEstModel);
			cbAnioEstudiante.addItem("--");
			cbAnioEstudiante.setSelectedIndex(2);
			cbCicloEstudiante.setSelectedIndex(ciclo);
			// The career combo is emptied and refilled with "--" first. Being the first item added
			// to an empty model, "--" becomes the selection, which tipoConsulta reads as any
			// career.
			ArrayList<Carrera> carreras_sede = controller.getCarreras_Sede(0);
			carreracbEstudiante.removeAllItems();
			carreracbEstudiante.addItem("--");
			for(int i  = 0; i < carreras_sede.size(); i++){
				carreracbEstudiante.addItem(carreras_sede.get(i).getNombre());
			}
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}

	}	

	private void update_tableGrupo(boolean query){
		ArrayList<Tutoria> grupos = controller.getTutorias();
		DefaultTableModel modelo = (DefaultTableModel)table_grupos.getModel();
		while(modelo.getRowCount() != 0){
			modelo.removeRow(0);
		}
		for(int i = 0; grupos!=null&&i < grupos.size(); i++){
			Object[] array = grupos.get(i).toArray();
			array[7] = controller.getCantidadMatriculas((String)array[0]);
			modelo.addRow(array);
		}
	}

	/**
	 * With query true, the fetched list is cleared and the table ends up empty; the handlers in
	 * this frame pass false. With the filter checked, each row costs one existenTutorias call for
	 * the year and cycle read from the combos. Those combos hold only year strings, so the parse
	 * succeeds.
	 */
	private void update_tableTutoria(boolean query){
		ArrayList<Tutoria> tutorias =  controller.getTutorias();
		if(query&&tutorias!=null){
			tutorias.clear();
		}
		DefaultTableModel modelo = (DefaultTableModel)table_tutorias.getModel();
		while(modelo.getRowCount() != 0){
			modelo.removeRow(0);
		}
		for(int i = 0; tutorias!=null&&i < tutorias.size(); i++){
			Object[] array = tutorias.get(i).toArray();
			// The checkbox and combos are read again for every row rather than once before the
			// loop.
			if(checkTutorias.isSelected()){
				int anio = Integer.parseInt((String)cbAnioTutoria.getSelectedItem());
				String ciclo = (String)cbCicloTutoria.getSelectedItem();
				if(existenTutorias(anio,ciclo,array[0])){
					modelo.addRow(array);
				}
			}else{
				modelo.addRow(array);
			}		
		}
	}

	/**
	 * The code comes from column 0 of a row array and is cast to String, so that column must hold
	 * a String.
	 */
	private boolean existenTutorias(int anio,String ciclo,Object cod){
		return controller.existenTutorias(anio,ciclo,(String)cod);
	}

	private boolean esTutora(int anio,String ciclo,String cedula){
		return controller.esTutora(anio,ciclo,cedula);
	}

	/**
	 * Same structure as update_tableTutoria, applied to tutors. The ID in column 0 is turned into
	 * text for the esTutora query.
	 */
	private void update_tableTutores(boolean query){
		ArrayList<Tutor> tutoras =  controller.getTutores();
		if(query&&tutoras!=null){
			tutoras.clear();
		}
		DefaultTableModel modelo = (DefaultTableModel)table_tutores.getModel();
		while(modelo.getRowCount() != 0){
			modelo.removeRow(0);
		}
		for(int i = 0; tutoras!=null&&i < tutoras.size(); i++){
			Object[] array = tutoras.get(i).toArray();
			if(checkTutores.isSelected()){
				int anio = Integer.parseInt((String)cbAnioTutores.getSelectedItem());
				String ciclo = (String)cbCicloTutores.getSelectedItem();
				if(esTutora(anio,ciclo,array[0]+"")){
					modelo.addRow(array);
				}
			}else{
				modelo.addRow(array);
			}
			
		}
	}

	/**
	 * The query flag is ignored; every student refresh goes through update_Table2.
	 */
	private void update_tableEstudiantes(boolean query){
		update_Table2();
	}

	// With the filter checked, tipoConsulta fills the table once and the loop ends
	public void update_Table2(){
		// The table is cleared before the loop. tipoConsulta only appends rows, so it depends on
		// this clear having run. If the student list is null or empty, the loop body never runs
		// and tipoConsulta is not reached, even with the filter checked.
		ArrayList<Estudiante> estudiantes =  controller.getEstudiantes();
		DefaultTableModel modelo = (DefaultTableModel)table_estudiantes.getModel();
		while(modelo.getRowCount() != 0){
			modelo.removeRow(0);
		}
		for(int i = 0; estudiantes!=null&&i < estudiantes.size(); i++){
			Object[] array = estudiantes.get(i).toArray2();
			array[8] = controller.getCarrera(Integer.parseInt((String)array[8]));
			if(checkEstudiantes.isSelected()){

				// Unlike the tutor filters, the year is kept as a string here, because the student
				// year combo can hold "--".
				String anio = (String)cbAnioEstudiante.getSelectedItem();
				String ciclo = (String)cbCicloEstudiante.getSelectedItem();
				String carrera = carreracbEstudiante.getSelectedItem() + "";
				tipoConsulta(ciclo,anio,carrera);
				i = estudiantes.size();
			}else{
				modelo.addRow(array);
			}	
			
		}
	}

	/**
	 * Looks up a tutor by the numeric ID taken from the tutors table; used by the history button
	 * and del_tutor.
	 */
	private Tutor buscarTutora(int ced){
		
		return controller.getTutorPorCed(ced);

	}

	/**
	 * Each of the three selections is either "--" (any) or a value, giving eight combinations. All
	 * three set to "--" lists every student; each of the other seven maps to exactly one
	 * controller query. For example, cycle "--", a year Y and career "--" calls
	 * getEstudiantesPorAnio with Y. Career names go through controller.getCarreras before the
	 * query. The year is passed as text, except in the query that uses all three filters, where it
	 * is parsed to int; that happens only when it is not "--".
	 */
	private void tipoConsulta(String ciclo,String anio,String carrera){
		DefaultTableModel modelo = (DefaultTableModel)table_estudiantes.getModel();
		if(ciclo.equals("--") && anio.equals("--") && carrera.equals("--")){
			ArrayList<Estudiante> estudiantes =  controller.getEstudiantes();
			for(int i = 0; estudiantes!=null&&i < estudiantes.size(); i++){
				Object[] array = estudiantes.get(i).toArray2();
				array[8] = controller.getCarrera(Integer.parseInt((String)array[8]));
				modelo.addRow(array);
			}
		}else{
			ArrayList<Estudiante> filtrados = null;
			if(ciclo.equals("--") && !anio.equals("--") && carrera.equals("--")){
				filtrados = controller.getEstudiantesPorAnio(anio);
			}else if(ciclo.equals("--") && anio.equals("--") && !carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCarrera(controller.getCarreras(carrera));
			}else if(ciclo.equals("--") && !anio.equals("--") && !carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCarreraYanio(controller.getCarreras(carrera),anio);
			}else if(!ciclo.equals("--") && anio.equals("--") && carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCiclo(ciclo);
			}else if(!ciclo.equals("--") && anio.equals("--") && !carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCicloCarrera(ciclo,controller.getCarreras(carrera));
			}else if(!ciclo.equals("--") && !anio.equals("--") && carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCicloAnio(ciclo,anio);
			}else if(!ciclo.equals("--") && !anio.equals("--") && !carrera.equals("--")){
				filtrados = controller.getEstudiantesPorCicloCarreraAnio(ciclo,controller.getCarreras(carrera),Integer.parseInt(anio));
			}
			// A null result from the chosen query adds no rows. Each row gets the same column 8
			// career lookup as in the unfiltered fills.
			for(int j  = 0; filtrados != null && j < filtrados.size(); j++){
				Object[] array = filtrados.get(j).toArray2();
				array[8] = controller.getCarrera(Integer.parseInt((String)array[8]));
				modelo.addRow(array);
			}
		}
	}
}
