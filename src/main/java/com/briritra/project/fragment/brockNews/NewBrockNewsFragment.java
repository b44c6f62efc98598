/*
 * Shows a "contact me" menu with three entries: the tip-off activity, and business contact and
 * complaint web pages opened in the in-app browser. Page visits are reported through TCAgent start
 * and end calls made in onStart and onStop.
 */
package com.briritra.project.fragment.brockNews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briritra.R;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActYaoBaoLiao;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.volley.URL;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class NewBrockNewsFragment extends ActionBarFragment {

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_newbrocknewsfragment, null);
        x.view().inject(this, view);
        setTitle("联系我");
        setTitleColor(getResources().getColor(R.color.action_bar_background));
        setActionbarColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page name here and in onStop are identical, so the start and end events refer to the
        // same page.
        TCAgent.onPageStart(getMainActivity(), "联系我");
    }

    @Override
    public void onStop() {
        super.onStop();
        TCAgent.onPageEnd(getMainActivity(), "联系我");
    }

    /**
     * The tip-off entry opens an activity, while the other two build URLs and open them in
     * ActInnerBrowser.
     */
    @Event(value = {R.id.baoliao,R.id.yewulianxi,R.id.tousu})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoliao:
                transfer(ActYaoBaoLiao.class);
                break;
            case R.id.yewulianxi:
                // URL.getUrlWithParams adds the base query parameters, and type=meals is then
                // appended after them with &.
                String url1 = URL.getUrlWithParams("http://www.service-host.example/webcontact", URL.getBaseParams()) + "&type=meals";
                ActInnerBrowser.openUrl(getActivity(), "业务联系", url1);
                break;
            case R.id.tousu:
                String url = URL.getUrlWithParams("http://www.service-host.example/webcomplaint", URL.getBaseParams()) + "&type=meals";
                ActInnerBrowser.openUrl(getActivity(), "建议投诉", url);
                break;
        }
    }
}
