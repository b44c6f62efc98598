/*
 * A row view that inflates its layout into itself and lets xUtils fill the three annotated
 * TextViews, which the setters then only pass text into.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Question row of the older Q&A lists: title, date and comment count.
 */
public class QuestionItemCell extends LinearLayout {

    @ViewInject(R.id.QuestionItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.QuestionItemCell_mDate)
    private TextView mDate;
    @ViewInject(R.id.QuestionItemCell_mComments)
    private TextView mComments;

    public QuestionItemCell(Context context) {
        super(context);
        // Inflating with this cell as root attaches the layout to it, and inject must run right
        // after so the @ViewInject fields are non-null before any setter is called.
        x.view().inject(this, LayoutInflater.from(context).inflate(R.layout.view_question_item_cell, this));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDate(String date) {
        mDate.setText(date);
    }

    public void setComments(String comments) {
        mComments.setText(comments);
    }
}
