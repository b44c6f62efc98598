package com.briritra.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.briritra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * NavigationFragment
 *
 * The nested fragment,can control multi child-fragment.
 *
 */
public class NavigationFragment extends BaseFragment {

//--------------------------------------------------
//  constants
//--------------------------------------------------

// keys for the saved and restored states
private static final String KEY_KEY_LIST = "KEY_KEY_LIST";
/**
 * Keys are built from this pattern and the stack depth (see genFragmentKey), so index 2 is tagged
 * "KEY_FRAGMENT_2" and tags are reused once entries above them are popped.
 */
private static final String KEY_FRAGMENT_PER_STRING = "KEY_FRAGMENT_%1$d";

// whether a covered fragment is only hidden (true) or detached (false).
private static boolean JUST_HIDE_WHEN_PUSH = true;

//--------------------------------------------------
//  Variables
//--------------------------------------------------

private ArrayList<String> mKeyList = new ArrayList<>();
private ArrayList<Integer> mPopupPositionList = new ArrayList<>();

// the root Fragment, held until it is added once the view is created.
private BaseFragment mTmpRootFragment;

//==================================================
//	life cycle
//==================================================

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // We take advantage of the system mechanism to convert some of the data stored when view was
    // destroyed into restored data.
    if(savedInstanceState != null) {
        // The child FragmentManager restores its fragments by tag, so the key list must come back
        // too or the stack lookups would find nothing.
        mKeyList = savedInstanceState.getStringArrayList(KEY_KEY_LIST);

    }
}

@Override
public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_navigation, null);
    return view;
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // After a restore the child FragmentManager has already re-added the fragments, so the root is
    // only added on a fresh start.
    if(savedInstanceState == null && mTmpRootFragment != null) {

        if(mKeyList.size() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.NavigationFragment_content, mTmpRootFragment, mKeyList.get(0));
            transaction.commit();

            // Once added, getRootFragment finds the root by its tag instead of this field.
            mTmpRootFragment = null;
        }
    }

}

@Override
public void onSaveInstanceState(Bundle outState) {
    // when system need to destroy this fragment, we need to remember some save some data.
    outState.putStringArrayList(KEY_KEY_LIST, mKeyList);
    super.onSaveInstanceState(outState);
}

@Override
public void onResume() {
    super.onResume();
}

//==================================================
//	ChildFragment manage methods
//==================================================

/**
 * Sets the root fragment; it is added to the container once the view is created.
 */
public String setRootFragment(BaseFragment rootFragment) {
    // The key is taken after clear(), so the root is always tagged "KEY_FRAGMENT_0".
    mKeyList.clear();
    String key = genFragmentKey();
    mKeyList.add(key);

    mTmpRootFragment = rootFragment;
    mTmpRootFragment.setKeyForNavigate(key);
    return key;
}

/**
 * Get the first ChildFragment of NavigationFragment.
 */
public Fragment getRootFragment() {

    Fragment rootFragment = null;

    if(mTmpRootFragment != null) {
        rootFragment = mTmpRootFragment;
    }
    else if(mKeyList.size() > 0) {
        String key = mKeyList.get(0);
        Fragment solitonFragment = getChildFragmentManager().findFragmentByTag(key);
        rootFragment = solitonFragment;
    }

    return rootFragment;
}

/**
 * Adds a fragment to the stack.
 */
public String pushFragment(BaseFragment fragment) {
    return pushFragment(fragment, true, null, null);
}

public String pushFragment(BaseFragment fragment, boolean anim, Integer inAnim, Integer outAnim) {

    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    if(anim) {
        if(inAnim != null && outAnim != null) {
            transaction.setCustomAnimations(inAnim, outAnim);
        }
        else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    // This must run before the new key is added, because getCurrentFragment reads the last key.
    BaseFragment currentFragment = getCurrentFragment();

    if(currentFragment != null) {
        if(JUST_HIDE_WHEN_PUSH) {
            transaction.hide(currentFragment);
        }
        else {
            transaction.detach(currentFragment);
        }
    }

    // The key is generated before the add, so its number equals the new entry's index.
    String key = genFragmentKey();

    fragment.setKeyForNavigate(key);

    mKeyList.add(key);
    transaction.add(R.id.NavigationFragment_content, fragment, key);

    // Unlike the other commits, this does not throw when called after the state has been saved,
    // but the push may then be lost.
    transaction.commitAllowingStateLoss();

    return key;

}

/**
 * Adds a list of fragments to the stack and just show the last one.
 */
public List<String> pushFragments(List<BaseFragment> fragmentList, boolean anim) {

    List<String> returnKeyList = new ArrayList<>();

    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    if(anim) {
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    BaseFragment currentFragment = getCurrentFragment();

    if(currentFragment != null) {
        if(JUST_HIDE_WHEN_PUSH) {
            transaction.hide(currentFragment);
        }
        else {
            transaction.detach(currentFragment);
        }
    }

    // With an empty list, the current fragment is still hidden or detached and nothing new is
    // shown.
    for(int i=0; i<fragmentList.size(); i++) {

        BaseFragment newFragment = fragmentList.get(i);
        String key = genFragmentKey();

        newFragment.setKeyForNavigate(key);

        mKeyList.add(key);
        returnKeyList.add(key);

        transaction.add(R.id.NavigationFragment_content, newFragment, key);

        // Every fragment except the last is added and hidden or detached in the same transaction,
        // so only the last one becomes visible.
        if(i != fragmentList.size() - 1) {
            if(JUST_HIDE_WHEN_PUSH) {
                transaction.hide(newFragment);
            }
            else {
                transaction.detach(newFragment);
            }
        }
    }

    transaction.commit();

    return returnKeyList;
}


/**
 * Pops a fragment off the stack and displays the top of the stack.
 */
public void popFragment() {
    popFragment(null, true);
}

public void popFragment(Bundle bundle, boolean anim) {
    popFragment(bundle, anim, null, null);
}

public void popFragment(Bundle bundle, boolean anim, Integer inAnim, Integer outAnim) {
    if(mKeyList.size() > 1) {
        // The target is the entry below the top; with one entry or none, nothing happens.
        String key = mKeyList.get(mKeyList.size() - 2);
        popToFragmentWithKey(key, bundle, anim, inAnim, outAnim);
    }
}

/**
 * Pops the stack until there is only one element.
 */
public void popRootFragment() {
    popRootFragment(true);
}

public void popRootFragment(boolean anim) {
    popRootFragment(anim, null, null);
}

public void popRootFragment(boolean anim, Integer inAnim, Integer outAnim) {
    popRootFragment(null, anim, inAnim, outAnim);
}

public void popRootFragment(Bundle bundle, boolean anim, Integer inAnim, Integer outAnim) {
    if(mKeyList.size() > 1) {
        String key = mKeyList.get(0);
        popToFragmentWithKey(key, bundle, anim, inAnim, outAnim);
    }

}

public void popToFragmentWithPosition(int position, Bundle bundle, boolean anim, Integer inAnim, Integer outAnim) {

    // The position must lie within the stack, or get() throws IndexOutOfBoundsException.
    String key = mKeyList.get(position);
    popToFragmentWithKey(key, bundle, anim, inAnim, outAnim);

}

/**
 * Pushes a fragment sliding in from the bottom and remembers the position to return to.
 */
public void popupFragment(BaseFragment fragment) {

    // This records the index of the fragment the popup will cover. Index 0 is used with an empty
    // stack.
    int position = mKeyList.size()-1;
    if(position < 0) {
        position = 0;
    }

    // Newest entries go first, so nested popups are dismissed in reverse order.
    mPopupPositionList.add(0, position);

    pushFragment(fragment, true, R.anim.slide_in_bottom, R.anim.slide_invariant);
}

/**
 * Pops back to the position remembered by the latest popupFragment call.
 */
public void dismissPopupFragment() {

    int position = 0;
    if(!mPopupPositionList.isEmpty()) {
        // With no recorded popup, this falls back to position 0 and pops to the root.
        position = mPopupPositionList.remove(0);
    }

    popToFragmentWithPosition(position, null, true, R.anim.slide_invariant, R.anim.slide_out_bottom);

}

/**
 * Pops the stack to a fragment with the specified key.
 */
public void popToFragmentWithKey(String key, Bundle bundle, boolean anim, Integer inAnim, Integer outAnim) {

    int index = mKeyList.indexOf(key);

    if(index >= 0) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // If no fragment carries this tag, nothing is shown. The entries above it are still
        // removed.
        BaseFragment popToFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(key);

        if(popToFragment != null) {

            if(bundle != null) {
                popToFragment.onNewArguments(bundle);
            }

            if(anim) {
                if(inAnim != null && outAnim != null) {
                    transaction.setCustomAnimations(inAnim, outAnim);
                }
                else {
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }

            if(JUST_HIDE_WHEN_PUSH) {
                transaction.show(popToFragment);
            }
            else {
                transaction.attach(popToFragment);
            }

            // This is read before the key list is trimmed, so it is still the old top, which gets
            // detached and then removed below.
            Fragment currentFragment = getCurrentFragment();
            if(currentFragment != null) {
                transaction.detach(currentFragment);
            }
        }

        List<String> removeList = new ArrayList<>();

        for(int i=index+1; i<mKeyList.size(); i++) {
            removeList.add(mKeyList.get(i));
        }

        if(removeList.size() > 0) {

            for(int i=0; i<removeList.size(); i++) {
                String removeKey = removeList.get(i);
                Fragment removeFragment = getChildFragmentManager().findFragmentByTag(removeKey);
                transaction.remove(removeFragment);
            }

            // removeAll matches by value, which works because each key in the list is a distinct
            // depth.
            mKeyList.removeAll(removeList);

            // Positions at or above the new top belong to popups that were just removed.
            for(int i=mPopupPositionList.size()-1; i>=0; i--) {
                if(mPopupPositionList.get(i) >= index) {
                    mPopupPositionList.remove(i);
                }
            }
        }

        transaction.commit();
    }

}

private String genFragmentKey() {
    // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so tags match across
    // restores.
    String key = String.format(Locale.ENGLISH, KEY_FRAGMENT_PER_STRING, mKeyList.size());
    return key;
}

public BaseFragment getCurrentFragment() {

    BaseFragment currentFragment = null;

    if(mKeyList.size() > 0) {
        String key = mKeyList.get(mKeyList.size()-1);
        currentFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(key);
    }

    return currentFragment;
}

//==================================================
//	general methods
//==================================================

/***********
 * override
 ***********/
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Keys other than back are reported as handled without being dispatched.
    boolean handled = true;

    /**
     * 如果是返回键,dispatch到当前的currentFragment.如果currentFragment没处理,且stack的size>1,
     * 就popFragment. 这样就保证了如果子Fragment里有childNavigation时,只要没有被处理的grand-
     * child-fragment里处理不了,则会触发parent的childNavigation的popFragment
     */
    if(keyCode == KeyEvent.KEYCODE_BACK) {

        boolean isSubControllerHandle = false;
        BaseFragment currentFragment = this.getCurrentFragment();

        if(currentFragment != null) {
            isSubControllerHandle = currentFragment.onKeyDown(keyCode, event);
        }

        if(!isSubControllerHandle) {
            if(this.mKeyList.size() > 1) {
                popFragment();
            }
            else {
                // At the root, false lets the host handle back, for example a parent navigation or
                // the activity.
                handled = false;
            }
        }
    }

    return handled;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

    boolean isSubControllerHandle = false;
    Fragment currentFragment = this.getCurrentFragment();
    if(currentFragment != null) {
        isSubControllerHandle = currentFragment.onOptionsItemSelected(item);
    }

    return isSubControllerHandle;

}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    BaseFragment currentFragment = getCurrentFragment();
    if(currentFragment != null) {
        currentFragment.onActivityResult(requestCode, resultCode, data); //传给子Fragment
    }

}

public int getChildCount() {
    return mKeyList.size();
}

}
