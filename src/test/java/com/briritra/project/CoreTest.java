/*
 * Robolectric tests of the app's shared plumbing: the server request helper and its callbacks, the
 * base parameters every request carries, version comparison, preference storage and the policy
 * screen. The requests go to the TestServer, and the class-level setup calls its url() once before
 * any test of the class runs. Each test stands alone, with no order between them.
 */
package com.briritra.project;

import android.os.Looper;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.PersonalCenter.ActPolicy;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Runs once before the first test of the class; the returned URL is not used.
     */
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    @Test
    public void requestAnswersOnTheMainThreadAndFailuresReachOnError() throws Exception {
        // The listeners are anonymous classes and can only capture effectively final locals, so
        // one-element arrays carry the results out of the callbacks.
        final String[] answer = new String[1];
        final boolean[] onMain = new boolean[1];
        final boolean[] failed = new boolean[1];
        VolleyUtils.requestService(RequestLink.API_SYSTEM_POLICY, URL.getBaseParams(), new ResultListenerImpl(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(String msg) {
                answer[0] = msg;
                // Records whether onSuccess ran on the main looper rather than on a network
                // thread.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // The server does not serve this path, so this request exercises the failure path that
        // ends in onError.
        VolleyUtils.requestGetService(RequestLink.DEFAULT_SERVER + "/no-such-api", new ResultListenerImpl(RuntimeEnvironment.getApplication()) {
            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        // Waits for both callbacks, since nothing fixes which of the two requests answers first.
        TestServer.await(() -> answer[0] != null && failed[0]);
        assertEquals(200, GsonUtil.deser(answer[0], BaseVo.class).getError_code());
        assertTrue(onMain[0]);
        // A body that is not JSON deserialises to null instead of throwing.
        assertNull(GsonUtil.deser("<html>", BaseVo.class));
    }

    @Test
    public void baseParamsAreSignedWithTheUserId() {
        // With no user signed in, user_id is "0".
        Map<String, String> params = URL.getBaseParams();
        assertEquals("0", params.get("user_id"));
        assertEquals("b02163f9f5b85096d5618602705985c1", params.get("skin"));
        // After the user id becomes "42" the skin value differs from the one above, so skin
        // depends on the user id.
        App.getInstance().setUserId("42");
        assertEquals("3b79bb7c1a40af763078b70c7c4e438e", URL.getBaseParams().get("skin"));
    }

    @Test
    public void versionsCompareByNumber() {
        // Parts compare as numbers: 9 < 10 in the second part gives a negative result, where a
        // plain string comparison would rank "1.9.2" higher.
        assertTrue(DataTools.compareVersion("1.9.2", "1.10") < 0);
        // Missing trailing parts count as zero, so "2.0" equals "2.0.0".
        assertEquals(0, DataTools.compareVersion("2.0", "2.0.0"));
        // The first differing part decides: 1 > 0 in the second part, and the third part is never
        // reached.
        assertTrue(DataTools.compareVersion("3.1", "3.0.9") > 0);
    }

    @Test
    public void preferencesKeepValues() {
        // Values are read back by the same name and key pair they were saved under.
        PreferenceUtil.savaString("SEQUENCE", "[1,2]", "KEY");
        PreferenceUtil.savaInt("A", 3, "A");
        assertEquals("[1,2]", PreferenceUtil.getString("SEQUENCE", "KEY"));
        assertEquals(3, PreferenceUtil.getInt("A", "A"));
    }

    @Test
    public void policyScreenShowsTheServersText() throws Exception {
        final ActPolicy activity = Robolectric.buildActivity(ActPolicy.class).setup().get();
        final TextView text = (TextView) activity.findViewById(R.id.tv_policy);
        // The policy text arrives asynchronously after setup, so the test waits for it rather than
        // reading the view once.
        TestServer.await(() -> text.getText().toString().startsWith("本应用"));
    }
}
