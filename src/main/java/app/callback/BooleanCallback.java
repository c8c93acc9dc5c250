/*
 * Reports the start and the boolean outcome of an asynchronous task.
 */
package app.callback;

public interface BooleanCallback
{
	void onStart();
    void onResult(Boolean result);
}
