package com.mathworks.instutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * This class contains utility methods, that may be shared across multiple packages of the installer.
 */
public class InstallerUtilities {

    private InstallerUtilities() {
        // prevent the creation of instances of this class.
    }

    /**
     * The string that described the platform and version information.
     *
     * @return os.name os.version os.arch
     */
    static public String getOsVersionString() {
        // A missing property appears as "null" in the result.
        return System.getProperty("os.name") + ' ' + System.getProperty("os.version") + ' ' + System.getProperty("os.arch");
    }

    /**
     * Given an instance of {@link InstUtilResourceBundle} produce a string describing the
     * install bundle. (Calls {@link #getClientVersion(InstUtilResourceBundle, String)} with the key "client.string".)
     *
     * @param instUtilResources
     * @return
     */
    static public String getClientVersion(final InstUtilResourceBundle instUtilResources) {
        return getClientVersion(instUtilResources, "client.string");
    }

    /**
     * Given an instance of {@link InstUtilResourceBundle} produce a string describing the
     * install bundle.
     *
     * @param instUtilResources
     * @param clientStringKey
     * @return
     */
    static public String getClientVersion(final InstUtilResourceBundle instUtilResources, String clientStringKey) {
        final String clientString = instUtilResources.getString(clientStringKey);
        final String releaseNum = instUtilResources.getString("releasenum.text");

        // A missing resource key surfaces however InstUtilResourceBundle.getString handles it.
        return getClientString(clientString, releaseNum);
    }

    /**
     * Produce a string describing the install bundle by combining the clientString and the
     * releaseNumber. The combined string is of the form clientString-releaseNumber.
     *
     * @param clientString
     * @param releaseNumber
     * @return
     */
    static public String getClientString(String clientString, String releaseNumber) {
        // For example, "installer" and "9" give "installer-9". Null parts appear as "null".
        return clientString + '-' + releaseNumber;
    }

    static public String getRootFolderForLib(Properties props) {
        // libdir takes precedence over root. Returns null if neither is set. Only primary names
        // are looked up, and case must match exactly.
        String rootFolder = props.getProperty(InstUtilPropertyKey.LIBDIR.get());
        if (rootFolder == null) {
            rootFolder = props.getProperty(InstUtilPropertyKey.ROOTDIR.get());
        }

        return rootFolder;
    }

    static public String getLibDirPath(final String libDirPathInput) {
        String libDirPath = libDirPathInput;

        // A separator is added only when missing, so "/opt/app" and "/opt/app/" both become
        // "/opt/app/bin/" plus the architecture.
        if (!libDirPathInput.endsWith(File.separator)) {
            libDirPath += File.separator;
        }

        final String arch = MachineInfo.getArch();
        libDirPath += "bin" + File.separator + arch;

        return libDirPath;
    }

    static public String readFileIntoString(String absPath, InstUtilExceptionHandler handler) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(absPath));

            String line;
            String newLine = System.getProperty("line.separator");

            // Every line, including the last, ends with the platform line separator, so "\r\n"
            // input becomes the local separator. On IOException the handler is called and null is
            // returned.
            while ((line = br.readLine()) != null) {
                sb.append(line).append(newLine);
            }
        } catch (IOException e) {
            handler.exception(e);
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    public static void doNowOnEDT(Runnable toDoOnEDT) {
        // On the EDT the runnable runs directly, since invokeAndWait cannot be called from that
        // thread. Off the EDT the caller blocks until the runnable finishes, and unchecked
        // exceptions it throws are passed on to the caller.
        if (SwingUtilities.isEventDispatchThread()) {
            toDoOnEDT.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(toDoOnEDT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                final Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

}
