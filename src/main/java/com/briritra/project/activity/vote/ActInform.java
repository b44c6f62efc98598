/*
 * Declares an activity with layout id 0 whose UI setup only runs the base class initialisation.
 */
package com.briritra.project.activity.vote;

import com.briritra.project.activity.ActionBarActivity;

/**
 * 举报Activity
 */
public class ActInform extends ActionBarActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initUI() {
        super.initUI();

    }
}
