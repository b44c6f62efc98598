/*
 * Lets the user post a question, either to a chosen category or straight to one expert. initUI
 * reads the optional expert and category ids from the Intent. Without an expert it loads the
 * category list once, and a dialog then sets mClassificationId. The right-hand submit button
 * checks the category, title, content and login, in that order, before it posts the question and
 * closes the screen on success. onStart and onStop bracket the page view for TCAgent.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ClassificationDataVo;
import com.briritra.project.entity.ClassificationVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * Ask a question: category, title, text, anonymous or not. With EXPERT_ID (and the expert's
 * category CLASSEXPERT_ID) the question goes to that expert and the category is fixed.
 */
public class ActAsk extends ActionBarActivity {

    @ViewInject(R.id.ActAsk_mClassify)
    private TextView mClassify;
    @ViewInject(R.id.ActAsk_mTitle)
    private EditText mTitle;
    @ViewInject(R.id.ActAsk_mContent)
    private EditText mContent;
    @ViewInject(R.id.ActAsk_mAnonymous)
    private CheckBox mAnonymous;

    /**
     * Non-null only when opened for an expert: it sets the title, hides the category picker and
     * skips the category check in submit.
     */
    private String mExpertId;
    /**
     * Comes from CLASSEXPERT_ID or from the chooser dialog; a null value is sent as an empty
     * string.
     */
    private String mClassificationId;
    /**
     * Stays null until getClassification succeeds, so the chooser does nothing before then or
     * after a failed load.
     */
    private List<ClassificationVo> mClassifications;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_ask;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Fills the @ViewInject fields, so it must run before any of them is touched below.
        x.view().inject(this);
        mExpertId = getIntent().getStringExtra("EXPERT_ID");
        mClassificationId = getIntent().getStringExtra("CLASSEXPERT_ID");
        if (mExpertId != null) {
            setTitle("向专家提问");
            // The expert's category comes from the Intent, so the picker is not offered.
            mClassify.setVisibility(View.GONE);
        } else {
            setTitle("我要提问");
            mClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseClassification();
                }
            });
            // Loaded only in the open-question mode, because only that mode shows the picker.
            getClassification();
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard first, so a toast or the closing screen is not hidden behind
                // it.
                UIUtil.hideInputMethod(ActAsk.this);
                submit();
            }
        });
    }

    private void getClassification() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASKCLASSIFICATION, URL.getClassificationList()),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ClassificationDataVo vo = GsonUtil.deser(response, ClassificationDataVo.class);
                        // A failed parse gives null and a generic toast; a non-zero error_code
                        // shows the server's message when it has one.
                        if (vo == null || vo.getError_code() != 0) {
                            UIUtil.doToast(vo == null ? "获取数据失败" : getUnNullString(vo.getError_msg(), "获取数据失败"));
                        } else {
                            mClassifications = vo.getClassification_list();
                        }
                    }
                });
    }

    private void chooseClassification() {
        // Returns quietly while the list is missing or empty, so a tap before loading ends opens
        // no dialog.
        if (mClassifications == null || mClassifications.isEmpty()) {
            return;
        }
        // The dialog needs a plain array, so each name is copied out in list order; which then
        // indexes the same list.
        String[] names = new String[mClassifications.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mClassifications.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("选择问题分类").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id and the shown name come from the same entry, so the label always matches
                // what submit will send.
                mClassificationId = mClassifications.get(which).getId();
                mClassify.setText(mClassifications.get(which).getName());
            }
        }).show();
    }

    private void submit() {
        String title = getStringByUI(mTitle);
        String content = getStringByUI(mContent);
        // The category is required only without an expert, whose category may come from the
        // Intent.
        if (mExpertId == null && mClassificationId == null) {
            UIUtil.doToast("请选择问题分类");
        } else if (title.length() == 0) {
            UIUtil.doToast("请输入问题标题");
        } else if (content.length() == 0) {
            UIUtil.doToast("请输入问题内容");
        } else if (checkLoginStatus()) {
            // "1" shows the asker's name in the lists, anything else shows 匿名用户.
            String anonymous = mAnonymous.isChecked() ? "0" : "1";
            // The first argument is always empty; null category or expert ids become "" rather
            // than the text "null".
            VolleyUtils.requestService(RequestLink.API_ASKNEW, URL.getAskSub("", getUnNullString(mClassificationId, ""), title, content,
                    anonymous, getUnNullString(mExpertId, "")), new LoadingDialogResultListenerImpl(this, "正在提交") {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    BaseVo vo = GsonUtil.deser(response, BaseVo.class);
                    // Only error_code 0 counts as success; the screen then closes, and on failure
                    // it stays open with the user's input.
                    if (vo != null && vo.getError_code() == 0) {
                        UIUtil.doToast("提交成功，请等待答复");
                        finish();
                    } else {
                        UIUtil.doToast(vo == null ? "提交失败" : getUnNullString(vo.getError_msg(), "提交失败"));
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name, so the two strings must stay
        // equal.
        TCAgent.onPageStart(this, "泉知道-提问");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "泉知道-提问");
    }
}
