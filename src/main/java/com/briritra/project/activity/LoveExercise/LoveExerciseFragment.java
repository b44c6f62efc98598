/*
 * Inflates the love-exercise layout and binds a click handler to its four buttons through xUtils
 * injection. The handler's switch holds only a default branch, so each tap returns at once.
 */
package com.briritra.project.activity.LoveExercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briritra.R;
import com.briritra.project.fragment.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class LoveExerciseFragment extends BaseFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A null parent means the layout's root keeps none of the container's layout parameters.
        View view = inflater.inflate(R.layout.activity_love_exercise, null);

        // Must run after inflation: xUtils looks up the @Event button ids inside this view.
        x.view().inject(this, view);

        return view;
    }

    @Event({R.id.actLove_mTalkAboutButton, R.id.actLove_mMyAppointmetButton,
            R.id.actLove_mAppointListButton, R.id.actLove_mMyChallengeButton})
    private void onClick(View view) {

        switch (view.getId()) {
            default:
                return;
        }
    }
}
