/*
 * Holds one row of Gestor's student query and turns it into a row of the student table.
 */
package exs.mod;

/**
 * A student as one row of the student table: one enrollment of the student, or the student
 * alone when there is none, and then curso, horario and ciclo are null.
 */
public class Estudiante {

	private int id;
	private String nombre;
	private String telefono;
	private String celular;
	private String email;
	private String curso;
	private String horario;
	private String ciclo;
	private int carrera;
	private int sede;

	/**
	 * Parameters follow the ESTUDIANTES columns, which Gestor's mapper reads in the same order.
	 */
	public Estudiante(int id,String nombre,String telefono,String celular,String email,String curso,String horario,String ciclo,int carrera,int sede){
		this.id = id;
		this.nombre = nombre;
		this.telefono = telefono;
		this.celular = celular;
		this.email = email;
		this.curso = curso;
		this.horario = horario;
		this.ciclo = ciclo;
		this.carrera = carrera;
		this.sede = sede;
	}

	public int getId(){
		return id;
	}

	/**
	 * The ten columns of the student table. Index 8 is the career number as a String.
	 */
	public Object[] toArray2(){
		// Values in constructor order; a student with two enrollments gives two objects with the
		// same id, so ids repeat across rows.
		return new Object[]{id,nombre,telefono,celular,email,curso,horario,ciclo,carrera+"",sede};
	}
}
