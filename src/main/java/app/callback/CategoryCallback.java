/*
 * Signals a load's start, then delivers a status string with the loaded categories.
 */
package app.callback;

import java.util.ArrayList;

import app.core.model.Category;

public interface CategoryCallback
{
	void onStart();
	void onCategories(String status, ArrayList<Category> categories);
}
