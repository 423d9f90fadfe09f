/*
 * Holds one tutor row as Gestor reads it; the getters feed Admin_Grupos' tutor combo and toArray
 * gives a row of the tutor table.
 */
package exs.mod;

/**
 * A tutor. A gender of 1 is masculine, any other value feminine.
 */
public class Tutor {

	private int id;
	private int genero;
	private String nombre;
	private String priApellido;
	private String segApellido;
	private String telefono;
	private String email;

	public Tutor(int id,int genero,String nombre,String priApellido,String segApellido,String telefono,String email){
		this.id = id;
		this.genero = genero;
		this.nombre = nombre;
		this.priApellido = priApellido;
		this.segApellido = segApellido;
		this.telefono = telefono;
		this.email = email;
	}

	public int getId(){
		return id;
	}

	public int getGenero(){
		return genero;
	}

	public String getNombre(){
		return nombre;
	}

	public String getPriApellido(){
		return priApellido;
	}

	public String getSegApellido(){
		return segApellido;
	}

	/**
	 * The columns of the tutor table: ID, Genero, Nombre, Télefono, E-Mail. The name column
	 * holds the name and both surnames.
	 */
	public Object[] toArray(){
		// genero 2 gives Femenino, as any value other than 1 does; the three name parts are joined
		// with single spaces into one column.
		return new Object[]{id,genero==1?"Masculino":"Femenino",nombre+" "+priApellido+" "+segApellido,telefono,email};
	}
}
