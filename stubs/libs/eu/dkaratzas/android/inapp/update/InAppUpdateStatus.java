// Stand-in for the in-app update library's InAppUpdateStatus: not the real library.
package eu.dkaratzas.android.inapp.update;

/** The state of an in-app update. */
public class InAppUpdateStatus {

    private final boolean downloaded;

    InAppUpdateStatus(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** Returns whether the update has been downloaded. */
    public boolean isDownloaded() {
        return downloaded;
    }
}
