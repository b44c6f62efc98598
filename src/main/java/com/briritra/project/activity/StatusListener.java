/*
 * Callback that reports an integer status and returns an integer result.
 */
package com.briritra.project.activity;

public interface StatusListener {

	public int notifyStatus(int Status);
}
