package com.briritra.project.activity;

import android.content.Intent;
import android.view.View;

import com.briritra.R;
import com.briritra.project.fragment.brockNews.BrockNewsFragment;

/**
 * The news tip-off form (text, up to 3 photos, 1 video, uploaded and sent to API_DISCLOSE): hosts
 * BrockNewsFragment, adds a back button to its bar and hands it the results of the pickers it opens.
 */
public class ActYaoBaoLiao extends BaseActivity {
    private Form mForm;

    @Override
    protected int getBaseLayoutId() {
        return R.layout.auto_complete_list;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        mForm = (Form) getSupportFragmentManager().findFragmentById(R.id.container1);
        if (mForm == null) {
            mForm = new Form();
            getSupportFragmentManager().beginTransaction().replace(R.id.container1, mForm).commit();
        }
    }

    /**
     * A fragment's request code arrives here with the fragment's index in its upper 16 bits; the
     * form reads its results in onActResult, which Android does not call by itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mForm.onActResult(requestCode & 0xffff, resultCode, data);
    }

    public static class Form extends BrockNewsFragment {
        @Override
        protected View onCreateLeftButton() {
            return createImageBtn(R.mipmap.back_blue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
