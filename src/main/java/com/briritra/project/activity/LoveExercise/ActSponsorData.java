/*
 * A form screen with two date fields and an agreement toggle. Tapping either time row opens a
 * DatePickerDialog starting on today's date and writes the picked date into the matching TextView.
 * The agreement row flips agreeCondition and swaps its image. The submit button only closes the
 * screen and reads none of the fields.
 */
package com.briritra.project.activity.LoveExercise;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActSponsorData extends ActionBarActivity{
    @ViewInject(R.id.txt_valid_time)
    private TextView txtValidTime;
    @ViewInject(R.id.txt_data_time)
    private TextView txtDataIime;
    @ViewInject(R.id.img_agree_condition)
    private ImageView imgAgree ;

    /**
     * Refreshed on every choiceTime call, so the dialog always opens on the current date.
     */
    private Calendar calendar ;

    /**
     * False until the first tap on the agreement row; every tap flips it.
     */
    private boolean agreeCondition = false;


    Dialog dialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sponsor_data;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("填写信息");

    }
    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Event({R.id.btn_submit,R.id.valid_time_layout,R.id.data_time_layout,R.id.layout_agree_condition})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                finish();
                break;

            case R.id.valid_time_layout:
                choiceTime(0);
                break;

            case R.id.data_time_layout:
                choiceTime(1);
                break;

            case R.id.layout_agree_condition:
                // The image is chosen from the old value before the flip: with false, consent is
                // shown and the flag becomes true.
                if(agreeCondition){
                    imgAgree.setBackgroundResource(R.mipmap.no_consent);
                }else{
                    imgAgree.setBackgroundResource(R.mipmap.consent);
                }
                agreeCondition = !agreeCondition;
                break;
            default:break;
        }

    }
    /**
     * Type 0 fills the valid-time field and 1 fills the data-time field; any other value opens the
     * picker but writes nothing.
     */
    private void choiceTime(final int type){
        calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(type == 0)
                    txtValidTime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                if(type == 1)
                    txtDataIime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same label as onStop, so the start and end calls pair up for this page.
        TCAgent.onPageStart(this, "爱运动-约吧-发帖");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "爱运动-约吧-发帖");
    }
}
