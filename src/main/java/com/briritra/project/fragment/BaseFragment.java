/*
 * Abstract fragment base in which onCreateView hands view creation to onCreateContentView. Helpers
 * reach the host BaseActivity, the nearest NavigationFragment ancestor, and other activities.
 * Every transfer overload builds its Intent with BaseActivity.newIntent and starts it for a result
 * with request code 0, so results from all of them arrive with the same code.
 */
package com.briritra.project.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briritra.project.activity.BaseActivity;

import java.util.Map;

/**
 * Base of every fragment: subclasses give their view in onCreateContentView; a NavigationFragment
 * that holds the fragment names it by setKeyForNavigate.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * getClass() runs per instance, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    private String mKeyForNavigate;

    public abstract View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public void setKeyForNavigate(String key) {
        mKeyForNavigate = key;
    }

    /** The nearest NavigationFragment holding this fragment, or null. */
    public NavigationFragment getNavigationFragment() {
        // Walks up through nested parents and stops at the first match, so an inner
        // NavigationFragment wins over an outer one.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof NavigationFragment) {
                return (NavigationFragment) parent;
            }
        }
        return null;
    }

    public BaseActivity getMainActivity() {
        // Casts the host: it throws ClassCastException if the activity is not a BaseActivity, and
        // it returns null when the fragment is not attached.
        return (BaseActivity) getActivity();
    }

    /** Back and other keys: true when handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false tells the caller this fragment did not consume the key.
        return false;
    }

    /** Arguments handed back when the navigation pops to this fragment. */
    public void onNewArguments(Bundle bundle) {
    }

    public void transfer(Class<?> cls) {
        startActivityForResult(BaseActivity.newIntent(getActivity(), cls), 0);
    }

    public void transfer(Class<?> cls, Object value, String key) {
        startActivityForResult(BaseActivity.newIntent(getActivity(), cls, value, key), 0);
    }

    public void transfer(Class<?> cls, Object value1, String key1, Object value2, String key2) {
        startActivityForResult(BaseActivity.newIntent(getActivity(), cls, value1, key1, value2, key2), 0);
    }

    public void transfer(Class<?> cls, String key, Map<String, ?> map) {
        // The map is wrapped by BaseActivity.serializable and passed as the value under key.
        startActivityForResult(BaseActivity.newIntent(getActivity(), cls, BaseActivity.serializable(map), key), 0);
    }
}
