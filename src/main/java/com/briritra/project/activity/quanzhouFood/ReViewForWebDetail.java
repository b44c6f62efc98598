/*
 * Declares an ActionBarActivity whose only member returns 0 as its layout id.
 */
package com.briritra.project.activity.quanzhouFood;

import com.briritra.project.activity.ActionBarActivity;

/**
 * 往期回顾—往期版-详情
 */

public class ReViewForWebDetail extends ActionBarActivity{
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
