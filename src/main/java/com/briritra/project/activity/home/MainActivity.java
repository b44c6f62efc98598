/*
 * Hosts the home screen and checks for an app update. On setup it places a NavigationFragment,
 * whose root is a MainFragment, into container1, then sends the update request. The public
 * page-switch methods and onNewIntent both delegate to that MainFragment, so they depend on
 * initBaseuUI having run first. The update check deserializes the server reply, compares its
 * version with the installed versionName, and shows a dialog whose confirm button starts
 * UpdateService with the download path.
 */
package com.briritra.project.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.UpdataApkVo;
import com.briritra.project.fragment.NavigationFragment;
import com.briritra.project.fragment.home.MainFragment;
import com.briritra.project.service.UpdateService;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import org.xutils.x;

public class MainActivity extends BaseActivity {
    /**
     * Intent extra key read by onNewIntent; its value picks the page to open, either
     * TO_ACCOUNT_PAGE or TO_ACTIVTY_PAGE.
     */
    public static final String ACTIVITY_EVENT = "ACTIVITY_EVENT";

    public static final String TO_ACCOUNT_PAGE = "TO_ACCOUNT_PAGE";
    public static final String TO_ACTIVTY_PAGE = "TO_ACTIVTY_PAGE";
    /**
     * Created in initBaseuUI and never replaced; every to...Page method dereferences it, so
     * calling one before initBaseuUI throws a NullPointerException.
     */
    MainFragment mainFragment;
    NavigationFragment navigationFragment;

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
        x.view().inject(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        navigationFragment = new NavigationFragment();
        mainFragment = new MainFragment();
        // The root fragment is attached to the navigation fragment before the transaction commits,
        // so the navigation fragment already holds MainFragment when it is added.
        navigationFragment.setRootFragment(mainFragment);
        ft.replace(R.id.container1, navigationFragment, "FRAGMENT_TAG");
        ft.commit();
        // The update request goes out each time initBaseuUI runs, not only once per install.
        examineUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra or any other value leaves the current page unchanged.
        String event = intent.getStringExtra(ACTIVITY_EVENT);
        if (TO_ACCOUNT_PAGE.equals(event)) {
            toAcountPage();
        } else if (TO_ACTIVTY_PAGE.equals(event)) {
            toActivityPage();
        }
    }

    public void toAcountPage() {
        mainFragment.toAccountPage();
    }

    public void toHomePage() {
        mainFragment.toHomePage();
    }

    public void toHotPage() {
        mainFragment.toHotPage();
    }

    public void toNewsPage() {
        mainFragment.toNewsPage();
    }

    public void toActivityPage() {
        mainFragment.toActivityPage();
    }

    public void toBrockNewsPage() {
        mainFragment.toBrockNewsPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the navigation fragment only after it exists, so a result that
        // arrives before initBaseuUI is dropped.
        if (navigationFragment!=null)
            navigationFragment.onActivityResult(requestCode,resultCode,data);
    }
    // Asks the server for the latest version and offers an update when it is newer than the installed one
    private void examineUpdate(){
        // The query string is the base parameters plus client=android; the reply is handled in
        // onSuccess on the listener.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.EXAMINE_UPDATA,URL.getBaseParams())+"&client=android",new ResultListenerImpl(MainActivity.this){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UpdataVo updataVo = GsonUtil.deser(response,UpdataVo.class);
                // A reply that fails to parse, has a nonzero error_code or lacks version_info is
                // ignored without any message.
                if(updataVo!=null && updataVo.getError_code()==0 && updataVo.getVersion_info()!=null){
                    String apiVersion = updataVo.getVersion_info().getVersion_id();
                    String localVersion = getVersion();
                    // A negative result is taken to mean the installed version is behind the
                    // server's version_id; zero or positive shows nothing.
                    if(DataTools.compareVersion(localVersion,apiVersion)<0){
                        show(updataVo.getVersion_info());
                    }
                }
            }
        });
    }
    public String getVersion() {
        // Returned unchanged when the package lookup throws, so the comparison then runs against
        // "-1".
        String version = "-1";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    private void show(final UpdataApkVo vo) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The dialog cannot be closed with the back key, so only its buttons dismiss it.
        dialog.setCancelable(false);
        // When is_update is 1 the forced layout is used and only the positive button gets a
        // listener, so the only way out is to start the download.
        if (vo.getIs_update() == 1) {
            dialog.setContentView(R.layout.dialog_updateforce);
        } else {
            dialog.setContentView(R.layout.dialog_update);
            Button negativebtn = (Button) dialog.findViewById(R.id.NegativeButton);
            negativebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        TextView dialog_version = (TextView) dialog.findViewById(R.id.dialog_version);
        dialog_version.setText("发现新版本:" + vo.getVersion_id());
        TextView remark = (TextView) dialog.findViewById(R.id.remark);
        // Concatenating with an empty string turns the update content into text before it is set
        // on the view.
        remark.setText("" + vo.getUpdate_content());
        Button positbtn = (Button) dialog.findViewById(R.id.PositiveButton);
        positbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // UpdateService reads the download path from the "updataurl" extra; the dialog is
                // dismissed before the service starts.
                Intent intent = new Intent(MainActivity.this, UpdateService.class);
                intent.putExtra("updataurl", vo.getDownload_path());
                startService(intent);
            }
        });
    }
    /**
     * Gson target for the update reply: BaseVo's error code plus the version_info object that the
     * show dialog reads.
     */
    class UpdataVo extends BaseVo {
        private UpdataApkVo version_info;

        public UpdataApkVo getVersion_info() {
            return version_info;
        }

        public void setVersion_info(UpdataApkVo version_info) {
            this.version_info = version_info;
        }
    }
}
