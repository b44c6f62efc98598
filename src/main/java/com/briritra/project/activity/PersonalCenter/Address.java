/*
 * Shows the user's saved "mall" addresses in a list and lets the user add, edit, delete or change
 * the default flag of one. getData fetches the list from the server, and refresh copies it into
 * addressVos, which the adapter reads. The delete button opens a confirmation dialog whose confirm
 * button calls delAddress, and a successful delete reloads the list. Tapping a row's checkbox
 * sends the whole address through upDataAddress and reports the outcome in a second dialog built
 * by show(int). The dialog and mview fields are shared by both dialogs and hold whichever one was
 * built last.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.Shopping.EditAddress;
import com.briritra.project.entity.AddressNewVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Address extends ActionBarActivity {

    public static String RESULT_COM = "RESULT_COM";

    /**
     * Backing list for the adapter. refresh clears and refills this same instance instead of
     * replacing it, so the adapter never needs a new reference.
     */
    private List<AddressNewVo.DataBean> addressVos = new ArrayList<AddressNewVo.DataBean>();
    private View mview;
    private MyDialog dialog;
    @ViewInject(R.id.list_adress)
    private ListViewForScrollView list_adress;

    /**
     * Rows are addressed only by position. getItemId returns 0 for every row, and each listener
     * looks its item up in addressVos by the position captured when the row was bound.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return addressVos.size();
        }

        @Override
        public Object getItem(int position) {
            return addressVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Uses the view-holder pattern: a recycled convertView already carries its MyView in its
        // tag, so findViewById runs only when a row is first inflated. The listeners are
        // reattached on every call so that they capture the current position rather than the one
        // the recycled row last showed.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (null == convertView) {//初始化
                myView = new MyView();
                convertView = LayoutInflater.from(Address.this).inflate(R.layout.item_address, null);
                myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                myView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                myView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                myView.tv_edit = (TextView) convertView.findViewById(R.id.tv_shopping_edit);
                myView.tv_del = (TextView) convertView.findViewById(R.id.tv_shopping_del);
                myView.checkBox = (CheckBox) convertView.findViewById(R.id.cb_shopping_default);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tv_name.setText(addressVos.get(position).getContact());
            myView.tv_phone.setText(addressVos.get(position).getContact_phone());
            // Region and street are joined with no separator: region "A" plus address "B" shows as
            // "AB".
            myView.tv_address.setText(addressVos.get(position).getContact_region() + addressVos.get(position).getContact_addr());
            myView.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the mode "edit" under EditAddress.TYPE and the row's bean under
                    // EditAddress.ADDRESS. The cast throws ClassCastException if DataBean is not
                    // Serializable.
                    transfer(EditAddress.class, "edit", EditAddress.TYPE, (Serializable) addressVos.get(position), EditAddress.ADDRESS);
                }
            });
            myView.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(addressVos.get(position));
                }
            });

            myView.tv_name.setText(addressVos.get(position).getContact());
            myView.tv_phone.setText(addressVos.get(position).getContact_phone());
            myView.tv_address.setText(addressVos.get(position).getContact_region() + addressVos.get(position).getContact_addr());
            // Only the exact string "1" checks the box, and any other value unchecks it. A null
            // is_default throws NullPointerException here.
            if (addressVos.get(position).getIs_default().equals("1")) {
                myView.checkBox.setChecked(true);
            } else {
                myView.checkBox.setChecked(false);
            }
            // Copies the holder into a final local so the anonymous listener below can capture it.
            final MyView view = myView;
            myView.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.checkBox.setChecked(view.checkBox.isChecked());
                    // By the time onClick runs, the CheckBox has already toggled itself, so
                    // isChecked gives the new state. For example, tapping a checked box reads
                    // false and stores "0".
                    if (view.checkBox.isChecked()) {
                        addressVos.get(position).setIs_default("1");
                    } else {
                        addressVos.get(position).setIs_default("0");
                    }
                    // The local model is changed before the request is sent. If the request fails,
                    // the row keeps the new flag until the next getData replaces the list.
                    upDataAddress(addressVos.get(position));
                }
            });
            return convertView;
        }

        // Holds one row's child views so that recycled rows skip the lookups.
        class MyView {
            TextView tv_name;
            TextView tv_phone;
            TextView tv_address;
            CheckBox checkBox;
            TextView tv_edit;
            TextView tv_del;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_address;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("地址");
        getData();
    }

    @Override
    protected View onCreateRightButton() {
        // Opens EditAddress in "add" mode with no address attached.
        return createTextBtn("添加", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(EditAddress.class, "add", EditAddress.TYPE);
            }
        });
    }

    /**
     * Requests the address list and refreshes only when the reply parses, error_code is 200 and
     * data is non-null. A reply that cannot be parsed shows a toast, another code shows the
     * server's error_msg, and a 200 reply with null data leaves the current list as it is.
     */
    private void getData() {
        VolleyUtils.requestService(RequestLink.API_SHOPPING_GET_ADDR, URL.getAddress("mall"), new LoadingDialogResultListenerImpl(this, "获取数据中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                AddressNewVo addrVo = GsonUtil.deser(response, AddressNewVo.class);
                if (addrVo == null) {
                    BaseActivity.doToast("获取数据失败");
                } else {
                    if (addrVo.getError_code() == 200) {
                        if (addrVo.getData() != null)
                            refresh(addrVo.getData());
                    } else {
                        BaseActivity.doToast(addrVo.getError_msg());
                    }
                }
            }

            // Network failures get only the base listener's handling, with no toast of their own.
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * vos must be non-null, because addAll throws on null; getData checks this before calling. The
     * adapter is set again on every call before the change is signalled.
     */
    public void refresh(List<AddressNewVo.DataBean> vos) {
        addressVos.clear();
        addressVos.addAll(vos);
        list_adress.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the delete confirmation and stores it in the dialog field, so that delAddress can
     * dismiss it once the delete succeeds. Touching outside the dialog or tapping the close icon
     * closes it without deleting anything.
     */
    private void show(final AddressNewVo.DataBean addressVo) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_hint.setText("确定要删除改地址吗？");
        img_close.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress(addressVo.getId());
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes a single address. The request carries only addressId, through URL.getDelAddress.
     */
    private void delAddress(String addressId) {
        List<String> addressIds = new ArrayList<String>();
        addressIds.add(addressId);
        GsonUtil.ser(addressIds);
        VolleyUtils.requestService(RequestLink.API_SHOPPING_DEL_ADDR, URL.getDelAddress("mall", addressId), new LoadingDialogResultListenerImpl(this, "正在删除...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    BaseActivity.doToast("删除失败");
                } else {
                    if (baseVo.getError_code() == 200) {
                        // Dismisses whatever the dialog field holds, which is the confirmation
                        // unless another dialog was built in between. The list is then reloaded
                        // from the server, not edited in place. On failure the confirmation stays
                        // open so the user can retry.
                        dialog.dismiss();//对话框消失
                        getData();
                    } else {
                        BaseActivity.doToast(baseVo.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                BaseActivity.doToast("删除失败");
            }
        });
    }

    /**
     * Sends every field of the address, not only is_default, so the server receives the full
     * record with the new flag.
     */
    private void upDataAddress(AddressNewVo.DataBean addressVo) {
        VolleyUtils.requestService(RequestLink.API_SHOPPING_EDIT_ADDR, URL.getUpdataAddr(addressVo.getId(), "mall", addressVo.getContact(), addressVo.getContact_phone(), addressVo.getContact_region(), addressVo.getContact_addr(), addressVo.getIs_default()), new LoadingDialogResultListenerImpl(this, "提交中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    BaseActivity.doToast("提交失败");
                } else {
                    if (baseVo.getError_code() == 200) {
                        show(200);
                        dialog.show();
                    } else {
                        // Any code other than 200 opens the failure dialog, while an unparseable
                        // reply shows only a toast.
                        show(400);
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                BaseActivity.doToast("提交失败");
            }
        });
    }

    /**
     * Shows the result of an update: 200 shows the success text and any other code shows the
     * failure text. The close icon is hidden, so the user leaves through the confirm button or by
     * cancelling.
     */
    private void show(final int errorcode) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        if (errorcode == 200) {
            tv_hint.setText("修改成功！");
        } else {
            tv_hint.setText("修改失败！");
        }
        img_close.setVisibility(View.GONE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful update reloads the list. After a failure the row keeps its
                // locally toggled checkbox until the next reload.
                if (errorcode == 200) {
                    dialog.dismiss();
                    getData();
                } else {
                    dialog.dismiss();
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (errorcode == 200) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts page tracking under the label "地址", which onStop ends under the same label.
        TCAgent.onPageStart(this, "地址");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in EditAddress appear on return.
        getData();
    }
}
