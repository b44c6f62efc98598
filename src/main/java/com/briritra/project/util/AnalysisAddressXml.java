/*
 * Parses the bundled region XML in one pull-parser pass into a province array and lookup tables
 * keyed by name: province to cities, city to districts, district to zip code. Start tags append
 * names to running lists, and end tags copy those lists into arrays under the enclosing province
 * or city. The mCurrent* fields are only declared here, for the pickers to set.
 */
package com.briritra.project.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Region data for the address pickers, read from assets/province_data.xml:
 * &lt;province name&gt; &lt;city name&gt; &lt;district name zipcode/&gt;. The pickers keep the current choice in mCurrent*.
 */
public class AnalysisAddressXml {
    public String[] mProvinceDatas;
    public Map<String, String[]> mCitisDatasMap = new HashMap<>();
    public Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    public Map<String, String> mZipcodeDatasMap = new HashMap<>();
    public String mCurrentProviceName;
    public String mCurrentCityName;
    public String mCurrentDistrictName = "";
    public String mCurrentZipCode = "";

    /** Fills the tables; on a read error they stay as far as they were read. */
    public void initProvinceDatas(Context context) {
        List<String> provinces = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        List<String> districts = new ArrayList<>();
        // These remember the enclosing element, so the matching end tag knows which key to file
        // the collected list under.
        String province = null, city = null;
        try {
            InputStream input = context.getAssets().open("province_data.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(input, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    String tag = parser.getName();
                    // Only start tags have attributes, so name is null for end tags and text,
                    // where it is never used.
                    String name = parser.getAttributeCount() > 0 ? parser.getAttributeValue(null, "name") : null;
                    if (event == XmlPullParser.START_TAG) {
                        if ("province".equals(tag)) {
                            province = name;
                            provinces.add(name);
                            // Clearing when a new province starts keeps provinces apart; toArray
                            // on the end tag has already copied the previous province's cities.
                            cities.clear();
                        } else if ("city".equals(tag)) {
                            city = name;
                            cities.add(name);
                            districts.clear();
                        } else if ("district".equals(tag)) {
                            districts.add(name);
                            // Districts are keyed only by name, so two districts of the same name
                            // share one zip code entry and the one read last wins.
                            mZipcodeDatasMap.put(name, parser.getAttributeValue(null, "zipcode"));
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("city".equals(tag)) {
                            // For example a city A holding districts X and Y is stored as A mapped
                            // to {X, Y}.
                            mDistrictDatasMap.put(city, districts.toArray(new String[0]));
                        } else if ("province".equals(tag)) {
                            mCitisDatasMap.put(province, cities.toArray(new String[0]));
                        }
                    }
                }
            } finally {
                input.close();
            }
        } catch (Exception e) {
            LogUtil.e("AnalysisAddressXml", e.toString());
        }
        // Outside the try, so the array is set even after a failure; if the asset cannot be opened
        // it is an empty array, not null.
        mProvinceDatas = provinces.toArray(new String[0]);
    }
}
