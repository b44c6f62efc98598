// Stand-in for the TalkingData analytics SDK: records page start/end locally, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    /** "start:page" and "end:page", in order. */
    public static final List<String> PAGES = new ArrayList<String>();

    public static void onPageStart(Context context, String page) {
        PAGES.add("start:" + page);
    }

    public static void onPageEnd(Context context, String page) {
        PAGES.add("end:" + page);
    }
}
