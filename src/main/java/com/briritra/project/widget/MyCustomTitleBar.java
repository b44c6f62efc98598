/*
 * A compound title bar that inflates comm_titlebar into itself and styles its title, left image
 * button, right button and background from XML attributes. The AttributeSet constructor inflates
 * the layout, binds the four views and then calls init. The one-argument constructor does neither,
 * so the m-prefixed setters and getters depend on the views bound on the AttributeSet path. After
 * creation, callers change the title and attach click listeners through those methods.
 */
package com.briritra.project.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

public class MyCustomTitleBar extends LinearLayout {


    private TextView txtTitle;
    private Button btnRight;
    private ImageView btnLeft;
    private LinearLayout titleBar;

    public MyCustomTitleBar(Context context) {
        super(context);
    }

    public MyCustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.comm_titlebar, this);
        btnLeft = findViewById(R.id.bar_btn_left);
        btnRight = findViewById(R.id.bar_txt_right);
        txtTitle = findViewById(R.id.bar_title);
        titleBar = findViewById(R.id.titleBar);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // The indices below are positions in R.styleable.MyCustomTitleBar and must follow its
        // attribute order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTitleBar);
        try{
            //title
            String title = typedArray.getString(6);
            if(title!=null){
                txtTitle.setText(title);
            }
            // The title is shown by default. Hiding it uses INVISIBLE, so the bar keeps its layout
            // space.
            boolean showTitle = typedArray.getBoolean(8, true);
            if(showTitle){
                txtTitle.setVisibility(VISIBLE);
            }else {
                txtTitle.setVisibility(INVISIBLE);
            }
            //返回按钮的图片
            Drawable leftP = typedArray.getDrawable(0);
            if(leftP!=null){
                btnLeft.setImageDrawable(leftP);
            }
            //返回按钮的文字
            String leftTitle = typedArray.getString(3);
            // The left button is visible unless the attribute is set to false.
            boolean showLeft = typedArray.getBoolean(9, true);
            if(showLeft){
                btnLeft.setVisibility(VISIBLE);
            }else {
                btnLeft.setVisibility(INVISIBLE);
            }
            //right
            Drawable right = typedArray.getDrawable(1);
            if(right!=null){
                // A right drawable replaces the button's background; it is not set as an icon.
                btnRight.setBackground(right);
            }
            String rightTitle = typedArray.getString(4);
            if(rightTitle!=null){
                btnRight.setText(rightTitle);
            }
            // Unlike the title and the left button, the right button is hidden unless the
            // attribute is true.
            boolean showRight = typedArray.getBoolean(10, false);
            if(showRight){
                btnRight.setVisibility(VISIBLE);
            }else {
                btnRight.setVisibility(INVISIBLE);
            }
            //backgroud
            Drawable background = typedArray.getDrawable(11);
            if(background!=null){
                titleBar.setBackgroundDrawable(background);
            }

        }catch (Exception e){

        }finally {
            // Recycling in finally runs even when reading an attribute throws. An exception skips
            // every attribute after the one that failed.
            typedArray.recycle();
        }
    }

    /**
     * Also forces the title visible, overriding a title hidden from XML.
     */
    public void mSetTitle(String title){
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
    }

    public void mSetTitle(int strId){
        txtTitle.setText(strId);
        txtTitle.setVisibility(View.VISIBLE);
    }

    public ImageView mGetBtnLeft(){
        return btnLeft;
    }

    /**
     * Returns the right Button through its TextView supertype.
     */
    public TextView mGetBtnRight(){
        return btnRight;
    }

    public void mSetOnRightButtonClickListener(OnClickListener onRightClickListener) {
        btnRight.setOnClickListener(onRightClickListener);
    }
    public void mSetOnLeftButtonClickListener(OnClickListener onLeftClickListener) {
        btnLeft.setOnClickListener(onLeftClickListener);
    }



}
