package com.briritra.project.ui;

public interface ILoadingLayout {

	/**
	 * Stages of a pull-to-refresh indicator, changed through setState. LOADING is deprecated, so
	 * new code should not set it.
	 */
	public static enum State {
		NONE,
		RESET,
		// User has not scrolled far enough to trigger a refresh
		PULL_TO_REFRESH,
		// User is pulling far enough for a refresh to trigger.
		RELEASE_TO_REFRESH,
		// The View is refreshing
		REFRESHING,
		// The View is loading more entrys
		@Deprecated
		LOADING,
		// Got to the end of all the entrys
		NO_MORE_DATA
	}

	/**
	 * Get current state
	 */
	public State getState();

	/**
	 * Change The View State
	 *
	 * @param state
	 *            State
	 */
	public void setState(State state);

	/**
	 * Called while the view is being pulled
	 *
	 * @param scrollValue
	 */
	public void onPull(float scrollValue);

	/**
	 * Returns the size of the view
	 */
	public int getContentSize();

}
