/*
 * Holds one tutoring row, used in tables, in window titles and to delete by code.
 */
package exs.mod;

/**
 * A tutoring, known by its code and its name.
 */
public class Tutoria {

	private String cod;
	private String nom;

	public Tutoria(String cod,String nom){
		this.cod = cod;
		this.nom = nom;
	}

	public String getCod(){
		return cod;
	}

	public String getNom(){
		return nom;
	}

	/**
	 * The columns of the tutoring table: Código, Nombre.
	 */
	public Object[] toArray(){
		return new Object[]{cod,nom};
	}
}
