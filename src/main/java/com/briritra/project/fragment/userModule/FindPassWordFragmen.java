/*
 * Shows the password-recovery page inside a WebView. The content view builds a URL from the
 * find-password link plus the shared base parameters and loads it. The left back button pops this
 * fragment off the navigation stack.
 */
package com.briritra.project.fragment.userModule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.briritra.R;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;

public class FindPassWordFragmen extends ActionBarFragment {

    private WebView webView;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_only_webview_layout, null);
        webView = (WebView) view.findViewById(R.id.view_only_webview);
        // Loading starts as soon as the view is inflated, before it is returned and attached, so
        // every recreation of the content view reloads the page from the start.
        String url = URL.getUrlWithParams(RequestLink.FIND_PASSW, URL.getBaseParams());
        webView.loadUrl(url);
        setTitle("找回密码");
        return view;
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNavigationFragment().popFragment();
            }
        });
    }
}
