/*
 * Drives the real Admin_Main window end to end against a MariaDB server on localhost. cargar
 * rebuilds the exs_test database with fixed rows and opens one window that every test shares, so
 * the tests see each other's changes. Private fields are reached by reflection and clicks run on
 * the event thread. An action that opens a modal dialog is started with invokeLater, which leaves
 * the test thread free to answer it through responder. contar and ejecutar read or change rows
 * over a separate connection, without going through Gestor.
 */
package View;

import static org.junit.jupiter.api.Assertions.*;

import Controller.Gestor;

import exs.mod.var.Grupo_Var;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job of the main window against the database exs_test, which is loaded from
 * sql/exs.sql with the rows below. Dialogs are answered by responder.
 */
class AdminMainTest {

	/**
	 * Groups are placed in Y and Y - 1 so that they fall within the year combos, which are centred
	 * on the current year.
	 */
	static final int Y = Grupo_Var.getAnio();

	/**
	 * A fresh auto-increment gives the groups ids 1, 2 and 3 in this order, and the matricula rows
	 * rely on it: 501 is in MA101 and FI101, 502 is in FI101 and withdrawn, 503 is in nothing.
	 * Career 30 is at sede 1 and the others at sede 0.
	 */
	static final String FILAS = "INSERT INTO carrera VALUES (10,'Informática',0),(20,'Biología',0),(30,'Turismo',1)"
		+ ";INSERT INTO tutoria VALUES ('MA101','Cálculo'),('FI101','Física'),('QU101','Química'),('BO101','Borrar')"
		+ ";INSERT INTO tutor VALUES (111,1,'Juan','Mora','Soto','2222','j@u.cr'),(222,2,'Ana','Rojas','Vega','3333','a@u.cr'),"
		+ "(333,2,'Eva','Solís','Cruz','4444','e@u.cr')"
		+ ";INSERT INTO estudiante VALUES (501,'Luis','1','2','l@u.cr',10),(502,'María','3','4','m@u.cr',20),(503,'Pedro','5','6','p@u.cr',10)"
		+ ";INSERT INTO grupo (tutoria,anio,ciclo,tutor,horario) VALUES ('MA101'," + Y + ",'I',111,'L 8-10'),"
		+ "('FI101'," + (Y - 1) + ",'II',222,'M 10-12'),('QU101'," + Y + ",'I',333,'V 13-15')"
		+ ";INSERT INTO matricula VALUES (501,1,FALSE),(502,2,TRUE),(501,2,FALSE)";

	static Admin_Main w;

	static String inicio;

	@BeforeAll
	static void cargar() throws Exception {
		// allowMultiQueries lets the schema script and FILAS run as one statement string.
		try(Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/?allowMultiQueries=true","root","");
			Statement s = c.createStatement()){
			// Dropping and recreating the database clears rows left by an earlier run and restarts
			// the auto-increment ids.
			s.execute("DROP DATABASE IF EXISTS exs_test");
			s.execute("CREATE DATABASE exs_test");
			s.execute("USE exs_test");
			s.execute(Files.readString(Path.of("sql/exs.sql")) + FILAS);
		}
		edt(() -> {
			w = new Admin_Main();
			// Captured at creation because later tests change the selected tab.
			inicio = w.getTitle() + " " + ((JTabbedPane)campo(w,"tab_pane")).getSelectedIndex();
		});
	}

	interface Accion {
		void run() throws Exception;
	}

	/**
	 * invokeAndWait blocks until the action has run on the event thread; a checked exception is
	 * wrapped because a Runnable cannot throw one, and invokeAndWait wraps it again for the
	 * caller.
	 */
	static void edt(Accion a) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try{
				a.run();
			}catch(Exception e){
				throw new RuntimeException(e);
			}
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T campo(Object o,String nombre) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, private ones
		// included.
		Field f = o.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T)f.get(o);
	}

	static <T> T buscar(Container c,Class<T> tipo){
		// Searches depth-first and returns the first match, or null when there is none.
		for(Component h : c.getComponents()){
			if(tipo.isInstance(h)){
				return tipo.cast(h);
			}
			if(h instanceof Container){
				T t = buscar((Container)h,tipo);
				if(t != null){
					return t;
				}
			}
		}
		return null;
	}

	static <T extends Window> T ventana(Class<T> tipo){
		for(Window v : Window.getWindows()){
			// The class must match exactly, so a Retiraron is not taken for an
			// Admin_Historico_Est; only visible windows count, because disposed ones can still be
			// listed.
			if(v.getClass() == tipo && v.isVisible()){
				return tipo.cast(v);
			}
		}
		return null;
	}

	/**
	 * Waits for a modal dialog and answers it: an option pane with yes, returning its message; a
	 * file chooser with the file, or cancel when it is null. Then waits for the action to end.
	 */
	static String responder(File archivo) throws Exception {
		// Polls up to 100 times, 100 ms apart, so it waits about ten seconds in all.
		for(int n = 0; n < 100; n++){
			for(Window v : Window.getWindows()){
				if(v instanceof JDialog && v.isVisible()){
					JOptionPane op = buscar((JDialog)v,JOptionPane.class);
					JFileChooser fc = buscar((JDialog)v,JFileChooser.class);
					// Read before answering, because the pane closes once a value is set.
					String msj = op == null ? null : op.getMessage() + "";
					edt(() -> {
						if(op != null){
							op.setValue(JOptionPane.YES_OPTION);
						}else if(archivo != null){
							fc.setSelectedFile(archivo);
							fc.approveSelection();
						}else{
							fc.cancelSelection();
						}
					});
					// An empty task queued after the answer runs only once earlier events are
					// done, including the end of the action that opened the dialog.
					edt(() -> {});
					return msj;
				}
			}
			Thread.sleep(100);
		}
		// fail throws, so nothing is returned here.
		return fail("no dialog");
	}

	static void pestana(int i) throws Exception {
		JTabbedPane tab = campo(w,"tab_pane");
		edt(() -> {
			// Going through -1 makes the change fire even when tab i is already selected.
			tab.setSelectedIndex(-1);
			tab.setSelectedIndex(i);
		});
	}

	static ArrayList<String> columna(JTable t,int c){
		ArrayList<String> l = new ArrayList<>();
		for(int r = 0; r < t.getRowCount(); r++){
			l.add(t.getValueAt(r,c) + "");
		}
		return l;
	}

	static void seleccionar(JTable t,String id) throws Exception {
		// Finds the row by its column-0 text, so the id must be listed.
		edt(() -> t.setRowSelectionInterval(columna(t,0).indexOf(id),columna(t,0).indexOf(id)));
	}

	static void clic(String boton) throws Exception {
		AbstractButton b = campo(w,boton);
		// invokeLater rather than invokeAndWait, so a modal dialog opened by the click cannot
		// block the test thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	static int contar(String sql) throws Exception {
		// A connection of its own, so the count shows what is in the database and not what Gestor
		// read.
		try(Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/exs_test","root","");
			ResultSet rs = c.createStatement().executeQuery(sql)){
			rs.next();
			return rs.getInt(1);
		}
	}

	static void ejecutar(String sql) throws Exception {
		try(Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/exs_test","root","")){
			c.createStatement().execute(sql);
		}
	}

	@Test
	void inicioConTutorias() throws Exception {
		// The title and the selected tab as the window opened: the first tab.
		assertEquals("Tutorías  -  ExS 0",inicio);
		JTable t = campo(w,"table_tutorias");
		// Rows are in code order; only the last three are checked, so the check holds whether or
		// not borrarTutoria has already removed BO101.
		assertEquals(java.util.List.of("FI101","MA101","QU101"),columna(t,0).subList(columna(t,0).size() - 3,columna(t,0).size()));
		assertEquals("Cálculo",t.getValueAt(columna(t,0).indexOf("MA101"),1));
	}

	@Test
	void filtroTutoriasYTutores() throws Exception {
		JComboBox<?> anio = campo(w,"cbAnioTutoria"), ciclo = campo(w,"cbCicloTutoria"), anioEst = campo(w,"cbAnioEstudiante");
		edt(() -> {
			((AbstractButton)campo(w,"checkTutorias")).doClick();
			((AbstractButton)campo(w,"checkTutores")).doClick();
			ciclo.setSelectedItem("I");
			anio.setSelectedItem(Y + "");
			// "--" belongs to the student combos alone, and choosing it there filters nothing else.
			anioEst.setSelectedItem("--");
		});
		assertEquals(-1,((javax.swing.DefaultComboBoxModel<?>)anio.getModel()).getIndexOf("--"));
		assertEquals("--",anioEst.getSelectedItem());
		ArrayList<String> tutorias = columna(campo(w,"table_tutorias"),0), tutores = columna(campo(w,"table_tutores"),0);
		assertTrue(tutorias.contains("MA101") && !tutorias.contains("FI101") && !tutorias.contains("BO101"),tutorias + "");
		assertTrue(tutores.contains("111") && !tutores.contains("222"),tutores + "");
		// The second click turns both filters off again.
		edt(() -> {
			((AbstractButton)campo(w,"checkTutorias")).doClick();
			((AbstractButton)campo(w,"checkTutores")).doClick();
		});
		assertTrue(columna(campo(w,"table_tutorias"),0).contains("FI101"));
	}

	@Test
	void grupos() throws Exception {
		pestana(1);
		JTable t = campo(w,"table_grupos");
		seleccionar(t,"FI101");
		// Column 2 of this tab is the group count, and FI101 starts with one group.
		assertEquals("1",t.getValueAt(t.getSelectedRow(),2) + "");
		edt(() -> ((AbstractButton)campo(w,"b_grupo_editar")).doClick());
		Admin_Grupos g = ventana(Admin_Grupos.class);
		JTable tg = campo(g,"table_grupos");
		assertEquals(1,tg.getRowCount());
		// The tutor's three name parts joined by the query in getGrupos.
		assertEquals("Ana Rojas Vega",tg.getValueAt(0,3));
		AbstractButton agregar = campo(g,"b_agregar");
		SwingUtilities.invokeLater(agregar::doClick);
		// An empty schedule is refused before anything is written.
		assertEquals("Debe escribir el horario del grupo",responder(null));
		edt(() -> {
			((JTextField)campo(g,"txtHorario")).setText("S 9-11");
			agregar.doClick();
		});
		assertEquals(2,tg.getRowCount());
		// The main window's count follows the insert through the Gestor observer, without the test
		// reloading it.
		assertEquals("2",t.getValueAt(columna(t,0).indexOf("FI101"),2) + "");
		SwingUtilities.invokeLater(((AbstractButton)campo(g,"b_borrar"))::doClick);
		assertEquals("Debe seleccionar primero un grupo de la tabla",responder(null));
		edt(() -> {
			// Row 1 is the new group: it has the default year Y and so sorts after the FI101 group
			// of Y - 1.
			tg.setRowSelectionInterval(1,1);
			((AbstractButton)campo(g,"b_borrar")).doClick();
			g.dispose();
		});
		assertEquals(1,tg.getRowCount());
		assertEquals("1",t.getValueAt(columna(t,0).indexOf("FI101"),2) + "");
	}

	@Test
	void tutoresEHistorial() throws Exception {
		pestana(2);
		JTable t = campo(w,"table_tutores");
		seleccionar(t,"222");
		// Tutor 222 has genero 2.
		assertEquals("Femenino",t.getValueAt(t.getSelectedRow(),1));
		assertEquals("Ana Rojas Vega",t.getValueAt(t.getSelectedRow(),2));
		edt(() -> ((AbstractButton)campo(w,"jButton3")).doClick());
		Admin_Historico_Est h = ventana(Admin_Historico_Est.class);
		JTable th = buscar(h.getContentPane(),JTable.class);
		// Tutor 222 teaches only the FI101 group.
		assertEquals("FI101",th.getValueAt(0,0));
		assertEquals(1,th.getRowCount());
		edt(h::dispose);
	}

	@Test
	void estudiantesYFiltros() throws Exception {
		pestana(3);
		JTable t = campo(w,"table_estudiantes");
		// Student 501 appears once per enrollment; 503 appears once, with no enrollment.
		assertEquals(java.util.List.of("501","501","502","503"),columna(t,0));
		// Column 8 shows the career name, not the number that toArray2 gives.
		assertEquals("Informática",t.getValueAt(0,8));
		JComboBox<?> ciclo = campo(w,"cbCicloEstudiante"), anio = campo(w,"cbAnioEstudiante"), carrera = campo(w,"carreracbEstudiante");
		edt(() -> ((AbstractButton)campo(w,"checkEstudiantes")).doClick());
		// Each case sets cycle, year and career, where -- means no filter, and lists the ids
		// expected. Example: year Y - 1 keeps the two FI101 enrollments, of 501 and 502, ordered
		// by id.
		Object[][] casos = {
			{"I","--","--","[501]"}, {"--",(Y - 1) + "","--","[501, 502]"}, {"--","--","Biología","[502]"},
			{"I",Y + "","Informática","[501]"}, {"II","--","Informática","[501]"}, {"--","--","--","[501, 501, 502, 503]"}};
		for(Object[] c : casos){
			edt(() -> {
				ciclo.setSelectedItem(c[0]);
				anio.setSelectedItem(c[1]);
				carrera.setSelectedItem(c[2]);
			});
			assertEquals(c[3],columna(t,0) + "",java.util.Arrays.toString(c));
		}
		// Only the sede 0 careers appear, by name after --; Turismo, at sede 1, is absent.
		assertEquals("[--, Biología, Informática]",java.util.stream.IntStream.range(0,carrera.getItemCount()).mapToObj(carrera::getItemAt).toList() + "");
		edt(() -> ((AbstractButton)campo(w,"checkEstudiantes")).doClick());
		seleccionar(t,"501");
		edt(() -> ((AbstractButton)campo(w,"jButton2")).doClick());
		Admin_Historico_Est h = ventana(Admin_Historico_Est.class);
		// Student 501 has two enrollments, so the history has two rows.
		assertEquals(2,buscar(h.getContentPane(),JTable.class).getRowCount());
		edt(h::dispose);
		seleccionar(t,"503");
		clic("jButton2");
		// Student 503 has none, so getHistorico gives null and an error is shown instead of a
		// table.
		assertTrue(responder(null).startsWith("Error,No se pudo leer el historial"));
	}

	@Test
	void carreras() throws Exception {
		pestana(4);
		JTable t = campo(w,"table_carreras");
		assertEquals("[10, 20, 30]",columna(t,0) + "");
		assertEquals("Turismo",t.getValueAt(2,1));
		// The tab reuses the list read before; getCarreras(true) reads it again.
		ejecutar("INSERT INTO carrera VALUES (40,'Música',0)");
		// The direct insert goes around Gestor, so no observer fires and the stored list keeps
		// three careers.
		assertEquals(3,Gestor.getInstancia().getCarreras(false).size());
		assertEquals(4,Gestor.getInstancia().getCarreras(true).size());
	}

	@Test
	void exportarExcel(@TempDir Path dir) throws Exception {
		pestana(0);
		clic("buttonExcelTutoria");
		// Cancelling the chooser shows no option pane, so responder returns null and no file is
		// written.
		assertNull(responder(null));
		assertEquals(0,dir.toFile().list().length);
		clic("buttonExcelTutoria");
		// Jfc adds .xls to the chosen name.
		responder(dir.resolve("tutorias").toFile());
		try(HSSFWorkbook libro = new HSSFWorkbook(Files.newInputStream(dir.resolve("tutorias.xls")))){
			assertEquals("Código",libro.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
			// One header row plus one row per table row.
			assertEquals(((JTable)campo(w,"table_tutorias")).getRowCount() + 1,libro.getSheetAt(0).getPhysicalNumberOfRows());
			assertEquals("BO101",libro.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
		}
	}

	@Test
	void informeRetiraron() throws Exception {
		edt(() -> ((AbstractButton)campo(w,"jMenuItem2")).doClick());
		Retiraron r = ventana(Retiraron.class);
		JTable t = buscar(r.getContentPane(),JTable.class);
		// Only the enrollment (502, 2, TRUE) is withdrawn: María in group 2, which is Física.
		assertEquals(1,t.getRowCount());
		assertEquals("María",t.getValueAt(0,1));
		assertEquals("Física",t.getValueAt(0,2));
		edt(r::dispose);
	}

	@Test
	void borrarTutoria() throws Exception {
		pestana(0);
		JTable t = campo(w,"table_tutorias");
		seleccionar(t,"BO101");
		// A group and an enrollment are added straight to the database so the delete has rows to
		// cascade to; 503 has no other enrollment.
		ejecutar("INSERT INTO grupo (tutoria,anio,ciclo,tutor,horario) VALUES ('BO101',2000,'I',111,'x')");
		ejecutar("INSERT INTO matricula SELECT 503,id,FALSE FROM grupo WHERE tutoria='BO101'");
		// Started with invokeLater because it opens a confirmation, which responder answers yes.
		SwingUtilities.invokeLater(w::del_tutoria);
		assertEquals("Seguro que desea borrar la tutoría BO101 Borrar?",responder(null));
		assertFalse(columna(t,0).contains("BO101"));
		assertEquals(0,contar("SELECT COUNT(*) FROM grupo WHERE tutoria='BO101'"));
		// The enrollment went with its group.
		assertEquals(0,contar("SELECT COUNT(*) FROM matricula WHERE estudiante=503"));
	}

	@Test
	void borrarTutorConFiltro() throws Exception {
		pestana(2);
		JTable t = campo(w,"table_tutores");
		edt(() -> {
			((JComboBox<?>)campo(w,"cbCicloTutores")).setSelectedItem("I");
			((JComboBox<?>)campo(w,"cbAnioTutores")).setSelectedItem(Y + "");
			((AbstractButton)campo(w,"checkTutores")).doClick();
		});
		seleccionar(t,"333");
		SwingUtilities.invokeLater(w::del_tutor);
		assertEquals("Seguro que desea borrar la tutora 333 - Eva Solís Cruz?",responder(null));
		edt(() -> ((AbstractButton)campo(w,"checkTutores")).doClick());
		// With the filter off, the table shows that 333 is gone.
		assertEquals("[111, 222]",columna(t,0) + "");
		// The deleted tutor's QU101 group stays, with its tutor set to NULL.
		assertEquals(1,contar("SELECT COUNT(*) FROM grupo WHERE tutoria='QU101' AND tutor IS NULL"));
	}

	@Test
	void sinFilaSeleccionada() throws Exception {
		// Each case gives a tab, the action to try with no row selected and the prompt expected.
		String[][] casos = {{"0","del_tutoria","Debe seleccionar primero una tutoría de la tabla"},
			{"1","b_grupo_editar","Debe seleccionar primero una tutoría de la tabla"},
			{"2","del_tutor","Debe seleccionar primero un tutor de la tabla"},
			{"2","jButton3","Debe seleccionar primero un tutor de la tabla"},
			{"3","jButton2","Debe seleccionar primero un estudiante de la tabla"}};
		for(String[] c : casos){
			pestana(Integer.parseInt(c[0]));
			edt(() -> {
				// All four tables are cleared because an earlier test may have left a row
				// selected.
				for(String tabla : new String[]{"table_tutorias","table_grupos","table_tutores","table_estudiantes"}){
					((JTable)campo(w,tabla)).clearSelection();
				}
			});
			if(c[1].startsWith("del")){
				// del_tutor and del_tutoria are methods of the window, not button fields, so they
				// are called directly.
				SwingUtilities.invokeLater(() -> {
					if(c[1].equals("del_tutor")){
						w.del_tutor();
					}else{
						w.del_tutoria();
					}
				});
			}else{
				clic(c[1]);
			}
			assertEquals(c[2],responder(null),c[1]);
		}
		// A tutor without groups has no history.
		ejecutar("INSERT INTO tutor VALUES (444,1,'Leo','Paz','Mena','5','x@u.cr')");
		pestana(2);
		seleccionar(campo(w,"table_tutores"),"444");
		clic("jButton3");
		// getHistorico gives null for a tutor without groups, so the same error shows as for a
		// student without enrollments.
		assertTrue(responder(null).startsWith("Error,No se pudo leer el historial"));
	}

	/**
	 * Started without a database, the program shows "DB Error", logs why and ends with 1.
	 */
	@Test
	void inicioSinBaseDeDatos(@TempDir Path dir) throws Exception {
		// No server listens on port 1, so the connection fails.
		Files.writeString(dir.resolve("db.properties"),"url=jdbc:mariadb://localhost:1/exs\nuser=root\npassword=\n");
		String java = Path.of(System.getProperty("java.home"),"bin","java").toString();
		// The temp directory comes first on the classpath, so its db.properties is the one loaded;
		// it is also the working directory, so err.log is written there.
		Process p = new ProcessBuilder(java,"-cp",dir + File.pathSeparator + System.getProperty("java.class.path"),
			AdminMainTest.class.getName()).directory(dir.toFile()).inheritIO().start();
		// The child process must end within 60 seconds.
		assertTrue(p.waitFor(60,TimeUnit.SECONDS));
		assertEquals(1,p.exitValue());
		// Each log line starts with the date, so finding the current year shows that the
		// constructor's failure was logged.
		assertTrue(Files.readString(dir.resolve("err.log")).contains(Y + ""));
	}

	public static void main(String[] args) throws Exception {
		// Started before the window so that the dialog shown at startup is answered and the
		// process can exit.
		new Thread(() -> {
			try{
				System.out.println("dialog: " + responder(null));
			}catch(Exception e){
				e.printStackTrace();
			}
		}).start();
		Admin_Main.main(args);
	}
}
