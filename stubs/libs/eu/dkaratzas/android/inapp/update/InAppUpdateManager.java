// Stand-in for the in-app update library's InAppUpdateManager (no update store is asked): not the real library.
package eu.dkaratzas.android.inapp.update;

import androidx.appcompat.app.AppCompatActivity;

/** Checks for app updates; the reported download state is set only by tests. */
public class InAppUpdateManager {

    private static boolean updateDownloaded;
    private static int completedUpdates;

    private final AppCompatActivity activity;
    private final int requestCode;
    private boolean resumeUpdates;
    private Constants.UpdateMode mode;
    private boolean useCustomNotification;
    private InAppUpdateHandler handler;

    /** Receives the results of update checks. */
    public interface InAppUpdateHandler {

        /** Called when an update check fails. */
        void onInAppUpdateError(int code, Throwable error);

        /** Called with the state of the update. */
        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Creates a manager for the activity and request code. */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Sets whether interrupted updates resume. */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    /** Sets the update mode. */
    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    /** Sets whether the app shows its own notification for a downloaded update. */
    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        this.useCustomNotification = useCustomNotification;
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
