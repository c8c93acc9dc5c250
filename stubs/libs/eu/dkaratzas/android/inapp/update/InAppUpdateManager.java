// Stand-in for the in-app update library's InAppUpdateManager (no update store is asked): not the real library.
package eu.dkaratzas.android.inapp.update;

import androidx.appcompat.app.AppCompatActivity;

/** Checks for app updates; the reported download state is set only by tests. */
public class InAppUpdateManager {

    private static boolean updateDownloaded;
    private static int completedUpdates;

    private InAppUpdateHandler handler;

    /** Receives the results of update checks. */
    public interface InAppUpdateHandler {

        /** Called when an update check fails. */
        void onInAppUpdateError(int code, Throwable error);

        /** Called with the state of the update. */
        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    /** Creates a manager; with no update store, the activity and request code are not used. */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    /** Resuming changes nothing here. */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        return this;
    }

    /** The mode changes nothing here. */
    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        return this;
    }

    /** The notification choice changes nothing here. */
    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        return this;
    }

    /** Sets the handler that receives check results. */
    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Reports to the handler, if set, a status that is downloaded only after a test's setUpdateDownloaded(true). */
    public void checkForAppUpdate() {
        if (handler != null) {
            handler.onInAppUpdateStatus(new InAppUpdateStatus(updateDownloaded));
        }
    }

    /** Records that the update was completed. */
    public void completeUpdate() {
        synchronized (InAppUpdateManager.class) {
            completedUpdates++;
        }
    }

    /** Test hook, only tests call it: sets whether checks report a downloaded update; false also resets the completed-update count to 0. */
    public static synchronized void setUpdateDownloaded(boolean downloaded) {
        updateDownloaded = downloaded;
        if (!downloaded) {
            completedUpdates = 0;
        }
    }

    /** Returns how many times completeUpdate was called in this process (since the last setUpdateDownloaded(false)). */
    public static synchronized int getCompletedUpdates() {
        return completedUpdates;
    }
}
