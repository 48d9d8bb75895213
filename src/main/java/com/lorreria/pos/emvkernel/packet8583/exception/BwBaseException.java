/*
 * Unchecked exception that, in each of its four constructors, writes its own stack trace and the
 * traces of its cause chain to a new log file in the directory returned by
 * SysSDCardCacheDir.getLogDir(). The instance fields are set after super() returns and before the
 * rest of the constructor body runs, so saveCrashInfo2File can already use them. Failures while
 * writing are swallowed, so logging never stops the exception from being created.
 */
package com.lorreria.pos.emvkernel.packet8583.exception;

import com.lorreria.pos.emvkernel.utils.SysSDCardCacheDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BwBaseException extends RuntimeException {

    private static final long serialVersionUID = 6180145043550885558L;

    /**
     * May be null; saveCrashInfo2File then builds a file name but writes nothing.
     */
    private File exceptionDir = SysSDCardCacheDir.getLogDir();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public BwBaseException() {
        super();
        saveCrashInfo2File(this);
    }

    public BwBaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        saveCrashInfo2File(this);
    }

    public BwBaseException(String detailMessage) {
        super(detailMessage);
        saveCrashInfo2File(this);
    }

    public BwBaseException(Throwable throwable) {
        super(throwable);
        saveCrashInfo2File(this);
    }

    private String saveCrashInfo2File(RuntimeException exception) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        exception.printStackTrace(printWriter);

        // Follows getCause() until null, appending each cause's trace to the same buffer as the
        // exception's own trace.
        for(Throwable cause = exception.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        printWriter.close();

        try {
            String prefix = "bw-exception-";
            String time = this.formatter.format(new Date());
            // The millisecond suffix keeps two file names apart when two exceptions are logged
            // within the same second.
            long timestamp = System.currentTimeMillis();
            String fileName = prefix + time + "-" + timestamp + ".log";
            if(this.exceptionDir == null) {
                return fileName;
            }

            File filePath = new File(this.exceptionDir.getAbsoluteFile() + File.separator + fileName);
            if(!filePath.exists()) {
                filePath.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(writer.toString().getBytes());
            }
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }
}
