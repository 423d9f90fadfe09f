/*
 * Gives the combos their cycle names and, from the system date, their default year and cycle.
 */
package exs.mod.var;

import java.time.LocalDate;

/**
 * The cycles a group can be given in, and today's year and cycle.
 */
public class Grupo_Var {

	public static final String[] CICLOS = {"I","II"};

	public static int getAnio(){
		return LocalDate.now().getYear();
	}

	/**
	 * The index in CICLOS of today's cycle: the first half of the year is cycle I.
	 */
	public static int getCiclo(){
		// Months 1 to 6 give 0 and months 7 to 12 give 1.
		return LocalDate.now().getMonthValue() <= 6 ? 0 : 1;
	}
}
