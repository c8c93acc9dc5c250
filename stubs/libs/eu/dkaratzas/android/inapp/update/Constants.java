// Stand-in for the in-app update library's Constants: not the real library.
package eu.dkaratzas.android.inapp.update;

/** Constants of the in-app update library. */
public class Constants {

    /** How an update is installed. */
    public enum UpdateMode {
        FLEXIBLE
    }
}
