/*
 * Gives the Swing windows all their data through one shared instance that holds a single JDBC
 * connection. Reads go through lista, which binds positional values, maps each row with a Fila and
 * logs any SQLException instead of throwing it. primero and entero narrow that to one row or one
 * number. Writes go through cambio, which notifies the observers after every statement. The career
 * list is the only data kept between calls.
 */
package Controller;

import exs.logs.err.Log;
import exs.mod.Carrera;
import exs.mod.Estudiante;
import exs.mod.Tutor;
import exs.mod.Tutoria;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Properties;

/**
 * The one controller between the windows and the database. It connects with the settings of
 * db.properties on the classpath. Every change notifies the observers, so the open windows reload.
 */
public class Gestor extends Observable {

	/**
	 * Created on the first request and kept for the life of the program; a failed connection is
	 * never retried, so the instance then keeps a null con.
	 */
	private static Gestor instancia;

	/**
	 * Columns in the order tutor(ResultSet) reads them by index; callers append their own WHERE or
	 * ORDER BY.
	 */
	private static final String TUTORES = "SELECT id,genero,nombre,pri_apellido,seg_apellido,telefono,email FROM tutor";

	/**
	 * Columns in the order carrera(ResultSet) reads them.
	 */
	private static final String CARRERAS = "SELECT numero,nombre,sede FROM carrera";

	/**
	 * One row per enrollment, or one per student without enrollments. The filters add their
	 * conditions on the group's year and cycle and the student's career.
	 */
	private static final String ESTUDIANTES = "SELECT e.id,e.nombre,e.telefono,e.celular,e.email,t.nombre,g.horario,g.ciclo,e.carrera,c.sede"
		+ " FROM estudiante e JOIN carrera c ON c.numero=e.carrera LEFT JOIN matricula m ON m.estudiante=e.id"
		+ " LEFT JOIN grupo g ON g.id=m.grupo LEFT JOIN tutoria t ON t.codigo=g.tutoria";

	/**
	 * Null when the constructor failed; no method reconnects, so isUsable tells callers whether
	 * any query can work.
	 */
	private Connection con;

	/**
	 * The careers as last read by getCarreras(boolean).
	 */
	private ArrayList<Carrera> carreras;

	/**
	 * Maps the current row of a result set to an object.
	 */
	private interface Fila<T> {
		/**
		 * May throw SQLException, which java.util.function.Function cannot, so mappers call the
		 * ResultSet getters directly.
		 */
		T leer(ResultSet rs) throws SQLException;
	}

	private Gestor(){
		// A missing db.properties makes the stream null and Properties.load fail; that, a bad URL
		// and a refused login all land in the catch below and leave con null.
		try(InputStream in = Gestor.class.getResourceAsStream("/db.properties")){
			Properties p = new Properties();
			p.load(in);
			con = DriverManager.getConnection(p.getProperty("url"),p.getProperty("user"),p.getProperty("password"));
		}catch(Exception e){
			Log.SendLog(e.getMessage());
		}
	}

	/**
	 * Synchronized so that two threads asking at once cannot create two instances and open two
	 * connections.
	 */
	public static synchronized Gestor getInstancia(){
		if(instancia == null){
			instancia = new Gestor();
		}
		return instancia;
	}

	/**
	 * False when the database could not be reached at creation.
	 */
	public boolean isUsable(){
		return con != null;
	}

	/**
	 * Binds each value by position with setObject, so the values must match the ? marks in sql in
	 * number and order; the caller closes the statement.
	 */
	private PreparedStatement prepara(String sql,Object... valores) throws SQLException{
		PreparedStatement ps = con.prepareStatement(sql);
		for(int i = 0; i < valores.length; i++){
			ps.setObject(i + 1,valores[i]);
		}
		return ps;
	}

	/**
	 * Runs a query and maps each row. A failure is logged and gives the rows read until then.
	 */
	private <T> ArrayList<T> lista(Fila<T> fila,String sql,Object... valores){
		ArrayList<T> list = new ArrayList<>();
		// The result set and then the statement are closed when the loop ends or fails, so an
		// empty list means either no rows or a failed query.
		try(PreparedStatement ps = prepara(sql,valores); ResultSet rs = ps.executeQuery()){
			while(rs.next()){
				list.add(fila.leer(rs));
			}
		}catch(SQLException e){
			Log.SendLog(e.getMessage());
		}
		return list;
	}

	/**
	 * The first row, mapped, or null when there is none.
	 */
	private <T> T primero(Fila<T> fila,String sql,Object... valores){
		ArrayList<T> list = lista(fila,sql,valores);
		// getEstudiante can match several rows, one per enrollment; only the first is kept.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The first column of the first row as an int, or 0 when there is no row.
	 */
	private int entero(String sql,Object... valores){
		// COUNT(*) always gives a row, so the 0 for a missing row only matters for lookups:
		// getCarreras("x") gives 0 for an unknown name and 10 for a career numbered 10.
		Integer valor = primero(rs -> rs.getInt(1),sql,valores);
		return valor == null ? 0 : valor;
	}

	/**
	 * Runs a change, then notifies the observers.
	 */
	private void cambio(String sql,Object... valores){
		try(PreparedStatement ps = prepara(sql,valores)){
			ps.executeUpdate();
		}catch(SQLException e){
			Log.SendLog(e.getMessage());
		}
		// setChanged is needed because notifyObservers does nothing unless the changed flag is
		// set, and it clears the flag again. Observers hear of failed statements too, and then
		// reload unchanged data.
		setChanged();
		notifyObservers();
	}

	/**
	 * Every column of the row, as the driver gives it.
	 */
	private static Object[] fila(ResultSet rs) throws SQLException{
		// Sized from the metadata, so there is always one slot per selected column, in SELECT
		// order.
		Object[] fila = new Object[rs.getMetaData().getColumnCount()];
		for(int i = 0; i < fila.length; i++){
			fila[i] = rs.getObject(i + 1);
		}
		return fila;
	}

	private static Tutor tutor(ResultSet rs) throws SQLException{
		// Indexes follow TUTORES: id, genero, nombre, both surnames, telefono, email.
		return new Tutor(rs.getInt(1),rs.getInt(2),rs.getString(3),rs.getString(4),rs.getString(5),rs.getString(6),rs.getString(7));
	}

	private static Carrera carrera(ResultSet rs) throws SQLException{
		return new Carrera(rs.getInt(1),rs.getString(2),rs.getInt(3));
	}

	private static Estudiante estudiante(ResultSet rs) throws SQLException{
		// Indexes follow ESTUDIANTES; for a student with no enrollment the LEFT JOINs leave
		// columns 6 to 8 NULL, and getString returns null for them.
		return new Estudiante(rs.getInt(1),rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(5),
			rs.getString(6),rs.getString(7),rs.getString(8),rs.getInt(9),rs.getInt(10));
	}

	public ArrayList<Tutoria> getTutorias(){
		return lista(rs -> new Tutoria(rs.getString(1),rs.getString(2)),"SELECT codigo,nombre FROM tutoria ORDER BY codigo");
	}

	public ArrayList<Tutor> getTutores(){
		return lista(Gestor::tutor,TUTORES + " ORDER BY id");
	}

	public Tutor getTutorPorCed(int ced){
		return primero(Gestor::tutor,TUTORES + " WHERE id=?",ced);
	}

	/**
	 * With leer true the careers are read again; otherwise the list read before is reused, and
	 * read only the first time.
	 */
	public ArrayList<Carrera> getCarreras(boolean leer){
		if(leer || carreras == null){
			// Only the first call or an explicit reread runs the query; cambio never clears this
			// list, so a career added elsewhere shows only after getCarreras(true).
			carreras = lista(Gestor::carrera,CARRERAS + " ORDER BY numero");
		}
		return carreras;
	}

	public ArrayList<Carrera> getCarreras_Sede(int sede){
		// Sorted by name, unlike getCarreras(boolean), which sorts by number.
		return lista(Gestor::carrera,CARRERAS + " WHERE sede=? ORDER BY nombre",sede);
	}

	/**
	 * The name of the career with that number, or null.
	 */
	public String getCarrera(int numero){
		return primero(rs -> rs.getString(1),"SELECT nombre FROM carrera WHERE numero=?",numero);
	}

	/**
	 * The number of the career with that name, or 0.
	 */
	public int getCarreras(String nombre){
		return entero("SELECT numero FROM carrera WHERE nombre=?",nombre);
	}

	public int getCantidadGrupos(String cod){
		return entero("SELECT COUNT(*) FROM grupo WHERE tutoria=?",cod);
	}

	/**
	 * The enrollments in the groups of that tutoring.
	 */
	public int getCantidadMatriculas(String cod){
		return entero("SELECT COUNT(*) FROM matricula m JOIN grupo g ON g.id=m.grupo WHERE g.tutoria=?",cod);
	}

	/**
	 * Whether the tutoring has a group in that year and cycle.
	 */
	public boolean existenTutorias(int anio,String ciclo,String cod){
		// One group in that year and cycle counts 1 and gives true; none counts 0 and gives false.
		return entero("SELECT COUNT(*) FROM grupo WHERE anio=? AND ciclo=? AND tutoria=?",anio,ciclo,cod) > 0;
	}

	/**
	 * Whether the tutor has a group in that year and cycle.
	 */
	public boolean esTutora(int anio,String ciclo,String cedula){
		return entero("SELECT COUNT(*) FROM grupo WHERE anio=? AND ciclo=? AND tutor=?",anio,ciclo,cedula) > 0;
	}

	/**
	 * With tipo 1 the enrollments of the student with that id, otherwise the groups the tutor
	 * with that id taught; rows of Código, Tutoría, Grupo, Año, Ciclo, Horario. Null when there
	 * are none.
	 */
	public ArrayList<Object[]> getHistorico(int id,int tipo){
		// The tutoring join is shared and tipo picks the filter: with tipo 1 and id 501 only
		// groups where matricula has estudiante 501 are kept, and any other tipo keeps groups
		// whose tutor is 501.
		String sql = "SELECT t.codigo,t.nombre,g.id,g.anio,g.ciclo,g.horario FROM grupo g JOIN tutoria t ON t.codigo=g.tutoria "
			+ (tipo == 1 ? "JOIN matricula m ON m.grupo=g.id WHERE m.estudiante=?" : "WHERE g.tutor=?")
			+ " ORDER BY g.anio,g.ciclo,g.id";
		ArrayList<Object[]> list = lista(Gestor::fila,sql,id);
		// Callers must test for null, since an empty list is never returned.
		return list.isEmpty() ? null : list;
	}

	/**
	 * Every withdrawn enrollment: ID, Nombre, Curso, Grupo, Año, Ciclo.
	 */
	public ArrayList<Object[]> getRetirados(){
		return lista(Gestor::fila,"SELECT e.id,e.nombre,t.nombre,g.id,g.anio,g.ciclo FROM matricula m"
			+ " JOIN estudiante e ON e.id=m.estudiante JOIN grupo g ON g.id=m.grupo JOIN tutoria t ON t.codigo=g.tutoria"
			+ " WHERE m.retirado ORDER BY g.anio,g.ciclo,e.id");
	}

	/**
	 * The groups of a tutoring: Grupo, Año, Ciclo, Tutor(a), Horario.
	 */
	public ArrayList<Object[]> getGrupos(String cod){
		// The LEFT JOIN keeps groups without a tutor, and CONCAT_WS skips NULL name parts rather
		// than making the whole name NULL.
		return lista(Gestor::fila,"SELECT g.id,g.anio,g.ciclo,CONCAT_WS(' ',tu.nombre,tu.pri_apellido,tu.seg_apellido),g.horario"
			+ " FROM grupo g LEFT JOIN tutor tu ON tu.id=g.tutor WHERE g.tutoria=? ORDER BY g.anio,g.ciclo,g.id",cod);
	}

	public void add_grupo(String cod,int anio,String ciclo,Integer tutor,String horario){
		// tutor is an Integer so that Admin_Grupos can pass null when no tutor can be chosen.
		cambio("INSERT INTO grupo (tutoria,anio,ciclo,tutor,horario) VALUES (?,?,?,?,?)",cod,anio,ciclo,tutor,horario);
	}

	public void del_grupo(int id){
		cambio("DELETE FROM grupo WHERE id=?",id);
	}

	/**
	 * Deletes the tutoring with its groups and their enrollments.
	 */
	public void del_tutoria(Tutoria t){
		cambio("DELETE FROM tutoria WHERE codigo=?",t.getCod());
	}

	/**
	 * Deletes the tutor with that id; their groups are left without tutor.
	 */
	public void del_tutor(int id){
		cambio("DELETE FROM tutor WHERE id=?",id);
	}

	public Estudiante getEstudiante(String ced){
		return primero(Gestor::estudiante,ESTUDIANTES + " WHERE e.id=?",ced);
	}

	public ArrayList<Estudiante> getEstudiantes(){
		return estudiantesPor(null,null,null);
	}

	public ArrayList<Estudiante> getEstudiantesPorAnio(String anio){
		return estudiantesPor(null,anio,null);
	}

	public ArrayList<Estudiante> getEstudiantesPorCarrera(int carrera){
		return estudiantesPor(null,null,carrera);
	}

	public ArrayList<Estudiante> getEstudiantesPorCarreraYanio(int carrera,String anio){
		return estudiantesPor(null,anio,carrera);
	}

	public ArrayList<Estudiante> getEstudiantesPorCiclo(String ciclo){
		return estudiantesPor(ciclo,null,null);
	}

	public ArrayList<Estudiante> getEstudiantesPorCicloCarrera(String ciclo,int carrera){
		return estudiantesPor(ciclo,null,carrera);
	}

	public ArrayList<Estudiante> getEstudiantesPorCicloAnio(String ciclo,String anio){
		return estudiantesPor(ciclo,anio,null);
	}

	/**
	 * Here anio is an int while the other overloads pass a String; estudiantesPor takes an Object
	 * so either is bound through setObject.
	 */
	public ArrayList<Estudiante> getEstudiantesPorCicloCarreraAnio(String ciclo,int carrera,int anio){
		return estudiantesPor(ciclo,anio,carrera);
	}

	/**
	 * The student rows, with a condition for each given field: the group's cycle and year, the
	 * student's career. A null field is not filtered.
	 */
	private ArrayList<Estudiante> estudiantesPor(String ciclo,Object anio,Integer carrera){
		// campos and filtros are paired by index, so the two arrays must keep the same order.
		String[] campos = {"g.ciclo","g.anio","e.carrera"};
		Object[] filtros = {ciclo,anio,carrera};
		ArrayList<Object> valores = new ArrayList<>();
		// WHERE 1=1 lets each present filter start with AND. Example: ciclo "I", anio null,
		// carrera 10 adds AND g.ciclo=? AND e.carrera=? with values ["I", 10].
		String sql = ESTUDIANTES + " WHERE 1=1";
		for(int i = 0; i < campos.length; i++){
			if(filtros[i] != null){
				sql += " AND " + campos[i] + "=?";
				valores.add(filtros[i]);
			}
		}
		// Sorted by student id, then year and cycle, so one student's enrollments sit together.
		return lista(Gestor::estudiante,sql + " ORDER BY e.id,g.anio,g.ciclo",valores.toArray());
	}
}
