/*
 * A LinearLayout that inflates the item_exercise_data layout into itself and binds four child
 * views through xUtils injection; the setters then push text and a visibility flag straight into
 * those views. Each constructor runs initView, so the views are bound whether the cell is built in
 * code or from XML.
 */
package com.briritra.project.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConventionItemCell extends LinearLayout {

    private Context mContext;

    @ViewInject(R.id.convention_title)
    private TextView title;

    @ViewInject(R.id.convention_date)
    private TextView date;

    @ViewInject(R.id.convention_address)
    private TextView address;

    @ViewInject(R.id.convention_expriedImg)
    private ImageView expriedImg;

    public ConventionItemCell(Context context) {
        super(context);
        initView(context);
    }

    public ConventionItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConventionItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with a non-null root attaches the layout to this cell and returns this cell,
        // so the inject call below finds the annotated ids among its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercise_data, this);
        x.view().inject(this, view);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setDate(String date) {
        this.date.setText("时间：" + date);
    }

    public void setAddress(String address) {
        this.address.setText("地点：" + address);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden image takes no space in the row.
     */
    public void setIsExpried(boolean isExpried) {
        expriedImg.setVisibility(isExpried ? View.VISIBLE : View.GONE);
    }

}
