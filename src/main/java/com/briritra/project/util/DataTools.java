package com.briritra.project.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.briritra.R;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;

import java.util.Arrays;
import java.util.Map;

public class DataTools {

    /** Below zero when version1 is older than version2, zero when equal, above zero when newer. */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        return UIUtil.dip2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Opens what a banner, headline or column points at: the server's jump page for its link. */
    public static void handleSlideRedirect(BaseActivity activity, SlideVo slideVo) {
        Map<String, String> params = URL.getBaseParams();
        params.put("hplink", slideVo.getHplink());
        params.put("hplink_id", slideVo.getHplink_id());
        ActInnerBrowser.openUrl(activity, slideVo.getTitle(),
                URL.getUrlWithParams(RequestLink.DEFAULT_SERVER + "/webjump/jumpinfo", params), slideVo.getShare_url());
    }

    /** Shares a title, text and link through the apps that can send text. */
    public static void Share(Activity activity, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The icon of a home service by its type, or of the installed app with the given package. */
    public static Drawable getItemDrawable(Context context, String type, String packageName) {
        if (packageName != null && packageName.length() > 0) {
            try {
                return context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e("DataTools", e.toString());
            }
        }
        int index = Arrays.asList(context.getResources().getStringArray(R.array.home_page_items)).indexOf(type);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.home_page_icons);
        Drawable drawable = icons.getDrawable(index < 0 ? icons.length() - 1 : index);
        icons.recycle();
        return drawable;
    }

    /** Gives a list or grid inside a scroll view the full height of its rows. */
    public static void setListViewHeightBasedOnChildren(AbsListView listView, int numColumns) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
