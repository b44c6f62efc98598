/*
 * Shows one web page for two purposes: the TYPE extra picks the title and the WEB_URL extra gives
 * the address loaded into the JsBridgeWebView. A default bridge handler reads each message from
 * the page as an InteractionVo. It closes the screen when the message's event is jumpClubInfo.
 */
package com.briritra.project.activity.LoveExercise;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActJoinClubAndNotice extends ActionBarActivity {
	@ViewInject(R.id.view_only_webview)
	private JsBridgeWebView mWebView ;	//	公告、俱乐部信息
    /**
     * Intent extra key whose value is passed straight to loadUrl; the key text is the same as the
     * field name.
     */
    public static String WEB_URL = "WEB_URL" ;	//两个页面公用一个Activity


	public static String TYPE = "TYPE";

	@Override
	protected int getLayoutId() {
		return R.layout.view_only_webview_layout;
	}

	@Override
	protected void initUI() {
        super.initUI();
		x.view().inject(this);
		String type = getIntent().getStringExtra(TYPE) ;

		// Only the exact value jumpAnnouncement gives the announcement title. A missing extra
		// (null) or any other value gets the join-club title, and calling equals on the literal
		// keeps a null extra from throwing.
		if("jumpAnnouncement".equals(type)){
			setTitle("公告");
		}else{
			setTitle("加入俱乐部");
		}
        String  webUrl = getIntent().getStringExtra(WEB_URL);
        mWebView.loadUrl(webUrl);
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // A null parse result shows a toast. A parsed message with any event other than
                // jumpClubInfo is ignored, and the CallBackFunction is not called in either case.
                InteractionVo interactionVo = GsonUtil.deser(data, InteractionVo.class);

                if(interactionVo == null){
                    BaseActivity.doToast("获取数据失败");
                }else if("jumpClubInfo".equals(interactionVo.getEvent())){
                    finish();
                }
            }
        });
	}

    /**
     * Shape of a message sent from the page through the bridge; the handler above branches only on
     * event.
     */
    class InteractionVo{
        private String module_type;
        private String type;
        private String event;
        private String club_id;

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private String club_title;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getClub_id() {
            return club_id;
        }

        public void setClub_id(String club_id) {
            this.club_id = club_id;
        }

        public String getClub_title() {
            return club_title;
        }

        public void setClub_title(String club_title) {
            this.club_title = club_title;
        }


    }



}
