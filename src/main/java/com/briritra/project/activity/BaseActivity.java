/*
 * Gives every screen the same start: onCreate optionally makes the status bar translucent, sets
 * the layout from getBaseLayoutId, then calls initBaseuUI, the hook in which subclasses build
 * their views. Each transfer overload opens another screen with startActivityForResult and request
 * code 0, its extras built by newIntent from value/key pairs; maps are first wrapped in a
 * SerializableMap. checkLoginStatus reads the user held by App. The static helpers pass toasts on
 * to UIUtil and replace empty strings with defaults.
 */
package com.briritra.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.briritra.project.App;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.entity.SerializableMap;
import com.briritra.project.util.UIUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of every screen: the layout of getBaseLayoutId, then initBaseuUI; screens open each other
 * through transfer, which starts for a result so that callers can read result codes.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code of the login screen, so onActivityResult can tell a login result from the 0
     * used by transfer.
     */
    public static final int USER_LONG_REQUEST_CODE = 10001;
    protected String TAG = getClass().getSimpleName();

    protected abstract int getBaseLayoutId();

    /**
     * True adds FLAG_TRANSLUCENT_STATUS before the layout is set, so content is drawn beneath the
     * status bar.
     */
    protected abstract boolean setTransparencyStatusBar();

    protected void initBaseuUI() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setTransparencyStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getBaseLayoutId());
        initBaseuUI();
    }

    protected void setSystemBarColor(int colorRes) {
        // setStatusBarColor exists from API 21; older systems keep their own bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /** Opens the login when nobody is logged in; true when somebody is. */
    public boolean checkLoginStatus() {
        if (App.getInstance().getUserInfoVo() != null) {
            return true;
        }
        // Returns false at once; the outcome of the login arrives later in onActivityResult under
        // USER_LONG_REQUEST_CODE.
        startActivityForResult(new Intent(this, ActLogin.class), USER_LONG_REQUEST_CODE);
        return false;
    }

    public void transfer(Class<?> cls) {
        startActivityForResult(newIntent(this, cls), 0);
    }

    public void transfer(Class<?> cls, Object value, String key) {
        startActivityForResult(newIntent(this, cls, value, key), 0);
    }

    public void transfer(Class<?> cls, Object value1, String key1, Object value2, String key2) {
        startActivityForResult(newIntent(this, cls, value1, key1, value2, key2), 0);
    }

    public void transfer(Class<?> cls, String key, Map<String, ?> map) {
        startActivityForResult(newIntent(this, cls, serializable(map), key), 0);
    }

    @SuppressWarnings("unchecked")
    public static SerializableMap serializable(Map<String, ?> map) {
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap((Map<String, Object>) map);
        return serializableMap;
    }

    /** An intent for cls carrying each (value, key) pair as an extra. */
    public static Intent newIntent(Context context, Class<?> cls, Object... valueKeyPairs) {
        Intent intent = new Intent(context, cls);
        // Walks the arguments two at a time and stops when no key follows a value: three arguments
        // give one extra, and the third value is ignored.
        for (int i = 0; i + 1 < valueKeyPairs.length; i += 2) {
            Object value = valueKeyPairs[i];
            String key = (String) valueKeyPairs[i + 1];
            // Integers are stored as int so getIntExtra reads them; a null value reaches the
            // Serializable branch as a null extra, and a value that is not Serializable throws
            // ClassCastException.
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else {
                intent.putExtra(key, (Serializable) value);
            }
        }
        return intent;
    }

    public static void doToast(String text) {
        UIUtil.doToast(text);
    }

    public static void doToast(int resId) {
        UIUtil.doToast(resId);
    }

    public static String getUnNullString(String text, String defaultText) {
        // Only null or "" is replaced; whitespace-only text is kept.
        return text == null || text.length() == 0 ? defaultText : text;
    }

    protected String getStringByUI(TextView view) {
        return view.getText().toString().trim();
    }
}
