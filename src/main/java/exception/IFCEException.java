/*
 * Defines a checked exception that carries an integer code and subcode beside its message. A
 * static helper appends any exception's stack trace to a log file under the user's home directory
 * and also prints it to standard error.
 */
package exception;

import java.io.FileWriter;
import java.io.PrintWriter;

public class IFCEException extends Exception {

    private int ExceptionCode;
    private int ExceptionSubCode;

    public int getExceptionCode() {
        return ExceptionCode;
    }

    public int getExceptionSubCode() {
        return ExceptionSubCode;
    }

    public IFCEException(String message, int ExceptionCode, int ExceptionSubCode) {
        super(message);
        this.ExceptionCode = ExceptionCode;
        this.ExceptionSubCode = ExceptionSubCode;

    }

    public static void LogStackTrace(Exception ex) {
        try {
            // The writer opens in append mode, so each call adds to the log. If the folder is
            // missing, the constructor throws and the catch below only prints that error.
            FileWriter logWriter = new FileWriter(System.getProperty("user.home") + "/.vendorapp/ifce/Exception.log", true);
            PrintWriter printWriter = new PrintWriter(logWriter);
            

            //Log exception stack trace:          
            ex.printStackTrace(printWriter);
            printWriter.close();
           
            // The trace reaches standard error after the file copy is written and closed.
            ex.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
