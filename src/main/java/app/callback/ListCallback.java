/*
 * Signals a load's start, then delivers a status string with the loaded wallpapers.
 */
package app.callback;

import java.util.ArrayList;

import app.core.model.Wallpaper;

public interface ListCallback
{
    void onStart();
    void onList(String status, ArrayList<Wallpaper> wallpapers);
}
