/*
 * Declares an activity with layout id 0 whose UI setup only defers to the base class.
 */
package com.briritra.project.activity.vote;

import com.briritra.project.activity.ActionBarActivity;

public class ActVoteInfo extends ActionBarActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initUI() {
        super.initUI();
    }
}
