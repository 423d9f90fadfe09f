/*
 * Writes one message per line with the current date and time before it.
 */
package exs.logs.err;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends caught failures to err.log in the working directory.
 */
public class Log {

	public static void SendLog(String msj){
		// The second argument opens the file to append; if it cannot be written, the message goes
		// to standard error without the date.
		try(FileWriter fw = new FileWriter("err.log",true)){
			fw.write(new Date()+" - "+msj+System.lineSeparator());
		}catch(IOException e){
			System.err.println(msj);
		}
	}
}
