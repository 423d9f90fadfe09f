/*
 * Holds one career row as Gestor reads it and turns it into a row of the career table.
 */
package exs.mod;

/**
 * A career, with its number, its name and the campus (sede) that offers it.
 */
public class Carrera {

	private int numero;
	private String nombre;
	private int sede;

	public Carrera(int numero,String nombre,int sede){
		this.numero = numero;
		this.nombre = nombre;
		this.sede = sede;
	}

	public String getNombre(){
		return nombre;
	}

	/**
	 * The columns of the career table: Número, Nombre, Sede.
	 */
	public Object[] toArray(){
		// Values in the column order of the career query.
		return new Object[]{numero,nombre,sede};
	}
}
