/*
 * Shows a paged list of guessing entries for one column, fetched from a service ten at a time.
 * initUI reads the column id, title and rules text from the launching Intent and wires pull-down
 * to reload page 1 and pull-up to fetch the next page. Both paths, the login return and the first
 * load run through getData, whose callback replaces or appends list rows using the shared page
 * counter that onError steps back. A right-hand button shows the rules text in a dialog, and
 * onStart/onStop report page start and end to TCAgent under the title.
 */
package com.briritra.project.activity.specialTopic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.adapter.GameGuessingAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.GuessListVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActGameGuessing extends ActionBarActivity {
    /**
     * Intent extra keys the caller must fill; a missing extra makes getStringExtra return null,
     * which replaces the field's initial value.
     */
    public static String COLUMN_ID = "COLUMN_ID";
    public static String COLUMN_CONTENT = "COLUMN_CONTENT";
    public static String TITLE = "TITLE";
    /**
     * 游戏竞猜ID
     */
    private String column_id = "";
    private String title, content;
    /**
     * One-based page index shared by both refresh listeners, onActivityResult and the request
     * callbacks.
     */
    private int page = 1;
    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private GameGuessingAdapter mAdapter;
    private TextView tvHint;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before the listener is set below, because mRefreshListView is only
        // filled by the ViewInject annotation.
        x.view().inject(this);
        column_id = getIntent().getStringExtra(ActGameGuessing.COLUMN_ID);
        mAdapter = new GameGuessingAdapter(this);
        title = getIntent().getStringExtra(ActGameGuessing.TITLE);
        setTitle(title);
        content = getIntent().getStringExtra(ActGameGuessing.COLUMN_CONTENT);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // The page is advanced before the request, so the request asks for the next page.
                // The counter is stepped back when that request fails.
                page++;
                getData();
            }
        });
        // The list and the empty hint live inside the refresh widget's layout; the hint is hidden
        // here and nothing in this class shows it again.
        mListView = (ListView) mRefreshListView.findViewById(R.id.lv);
        tvHint = (TextView) mRefreshListView.findViewById(R.id.tv_nodata);
        tvHint.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        // Initial load of page 1.
        getData();
    }

    @Override
    protected View onCreateRightButton() {
        // The rules text is passed through as-is and rendered as HTML in show.
        return createTextBtn("活动规则", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                show(content);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from login reloads from the first page.
        if (resultCode == ActLogin.LOGIN_SUCCEED) {
            page = 1;
            getData();
        }
    }

    private void getData() {
        // The page goes out as a string with a fixed size of "10"; for example, after two pull-ups
        // page is 3 and the request asks for the third block of ten.
        VolleyUtils.requestService(RequestLink.API_GUESS, URL.getGuess(column_id, "" + page, "10"),
                new LoadingDialogResultListenerImpl(ActGameGuessing.this, "加载中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Both indicators are finished whichever gesture started the request, and
                        // before parsing, so they stop even when the body can't be read.
                        mRefreshListView.onPullUpRefreshComplete();
                        mRefreshListView.onPullDownRefreshComplete();
                        ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                        // A response that fails to parse leaves the list as it is and shows no
                        // message.
                        if (returnVo != null) {
                            if (returnVo.getError_code() == 0) {
                                // Page 1 replaces the adapter's rows; any later page is added to
                                // them.
                                if (page == 1) {
                                    mAdapter.updata(returnVo.getGuess_list());
                                } else {
                                    mAdapter.moredata(returnVo.getGuess_list());
                                }
                            } else {
                                UIUtil.doToast(returnVo.getError_msg());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("加载失败，请重试");
                        // The guard keeps page at 1 or above; a failed pull-up from 1 to 2 returns
                        // it to 1, while a failed page-1 load leaves it unchanged.
                        if (page > 1) {
                            page--;
                        }
                        mRefreshListView.onPullUpRefreshComplete();
                        mRefreshListView.onPullDownRefreshComplete();
                    }
                });
    }

    private void show(String hint) {
        // A fresh dialog is built on each tap of the rules button.
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);//创建Dialog并设置样式主题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Not cancelable, so the back key and outside taps do nothing; only the confirm text or
        // the close image dismiss it.
        dialog.setCancelable(false);
        // The content view is set after show(), and the findViewById calls below depend on it
        // having been set.
        dialog.setContentView(R.layout.dialog_game_guess);
        TextView tvHint = (TextView) dialog.findViewById(R.id.tv_hint);
        tvHint.setText(Html.fromHtml(hint));
        // Lets long rules text scroll inside the view instead of being cut off.
        tvHint.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvHint.setTextColor(Color.BLACK);
        TextView tvBtn = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView ibtnClose = (ImageView) dialog.findViewById(R.id.img_red_close);
        ibtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and end are reported with the same title, so the two calls pair up under one page
        // name.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }

    /**
     * Response body shape: the error code and message come from BaseVo, and Gson fills guess_list
     * by its field name.
     */
    class ReturnVo extends BaseVo {
        private List<GuessListVo> guess_list;

        public List<GuessListVo> getGuess_list() {
            return guess_list;
        }

        public void setGuess_list(List<GuessListVo> guess_list) {
            this.guess_list = guess_list;
        }
    }
}
