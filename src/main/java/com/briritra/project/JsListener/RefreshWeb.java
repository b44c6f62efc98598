/*
 * Single-method callback through which an activity reloads its web page.
 */
package com.briritra.project.JsListener;

public interface RefreshWeb {
	public void refresh();
}
