// Stand-in for the outside library android-processes (jaredrummler): its
// NotAndroidAppProcessException, thrown when a /proc entry is not an Android app process.
package unnamed;

public class ProcessReadException extends Exception {
    public ProcessReadException(String message) {
        super(message);
    }
}
