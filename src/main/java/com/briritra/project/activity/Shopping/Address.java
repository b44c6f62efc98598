/*
 * Lists the user's mall addresses and returns the chosen one to ShoppingOrder as an activity
 * result. It also opens EditAddress to add or edit, deletes after a confirm dialog and switches
 * the default flag. getData fetches the list and refresh swaps it into addressVos. Delete and
 * default changes send a request and then reload through getData after success, and onResume
 * reloads as well. The two show overloads share the dialog and mview fields, and each call
 * replaces what the previous one set.
 */
package com.briritra.project.activity.Shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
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
    @ViewInject(R.id.list_adress)
    private ListViewForScrollView list_adress;
    /**
     * Backing list of the adapter; row positions in clicks and bound listeners index into it.
     */
    private List<AddressNewVo.DataBean> addressVos = new ArrayList<>();
    /**
     * Intent extra key under which the picked address is returned.
     */
    public static String RESULT_COM = "RESULT_COM";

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
        list_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a row returns that address with RESULT_OK and closes the screen, so the
                // caller receives it in onActivityResult under RESULT_COM.
                AddressNewVo.DataBean addressVo = addressVos.get(i);
                Intent in = new Intent(Address.this, ShoppingOrder.class);
                in.putExtra(RESULT_COM, (Serializable) addressVo);
                setResult(RESULT_OK, in);
                finish();
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("添加", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens EditAddress in add mode; the new address shows up through the reload in
                // onResume.
                transfer(EditAddress.class, "add", EditAddress.TYPE);
            }
        });
    }

    private void getData() {
        // The "mall" value selects which group of addresses the server returns.
        VolleyUtils.requestService(RequestLink.API_SHOPPING_GET_ADDR, URL.getAddress("mall"),
                new LoadingDialogResultListenerImpl(this, "获取数据中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        AddressNewVo addrVo = GsonUtil.deser(response, AddressNewVo.class);
                        if (addrVo == null) {
                            BaseActivity.doToast("获取数据失败");
                            return;
                        }
                        if (addrVo.getError_code() == 200) {
                            // A success without data leaves the current list unchanged.
                            if (addrVo.getData() != null) {
                                refresh(addrVo.getData());
                            }
                        } else {
                            BaseActivity.doToast(addrVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });

    }

    /**
     * Clears before adding so a reload never shows the same address twice; the adapter is attached
     * here, once data has arrived.
     */
    public void refresh(List<AddressNewVo.DataBean> vos) {
        addressVos.clear();
        addressVos.addAll(vos);
        list_adress.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return addressVos.size();
        }

        @Override
        public Object getItem(int i) {
            return addressVos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final MyView myView;
            // Holder pattern: a new row's subviews are looked up once and stored in the tag, and
            // recycled rows read them back.
            if (view == null) {
                myView = new MyView();
                view = LayoutInflater.from(Address.this).inflate(R.layout.item_address, null);
                myView.tv_name = ((TextView) view.findViewById(R.id.tv_name));
                myView.tv_phone = ((TextView) view.findViewById(R.id.tv_phone));
                myView.tv_address = ((TextView) view.findViewById(R.id.tv_address));
                myView.tv_edit = ((TextView) view.findViewById(R.id.tv_shopping_edit));
                myView.tv_del = ((TextView) view.findViewById(R.id.tv_shopping_del));
                myView.checkBox = ((CheckBox) view.findViewById(R.id.cb_shopping_default));
                view.setTag(myView);
            } else {
                myView = (MyView) view.getTag();
            }
            myView.tv_name.setText(addressVos.get(position).getContact());
            myView.tv_phone.setText(addressVos.get(position).getContact_phone());
            myView.tv_address.setText(addressVos.get(position).getContact_region()
                    + addressVos.get(position).getContact_addr());
            // Listeners are set again on every bind so they capture the current position; a
            // recycled row would otherwise act on the address it showed before.
            myView.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit mode also passes the address itself under EditAddress.ADDRESS.
                    transfer(EditAddress.class, "edit", EditAddress.TYPE, (Serializable)addressVos.get(position), EditAddress.ADDRESS);
                }
            });
            myView.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show(addressVos.get(position));
                }
            });
            myView.tv_name.setText(addressVos.get(position).getContact());
            myView.tv_phone.setText(addressVos.get(position).getContact_phone());
            myView.tv_address.setText(addressVos.get(position).getContact_region()
                    + addressVos.get(position).getContact_addr());
            // Only the string "1" marks the default address; any other value shows the box
            // unchecked.
            if (addressVos.get(position).getIs_default().equals("1")) {
                myView.checkBox.setChecked(true);
            } else myView.checkBox.setChecked(false);
            // A CheckBox changes its own state before onClick runs, so isChecked already gives the
            // new value, which is written into the bean as "1" or "0" before the whole address is
            // sent.
            myView.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myView.checkBox.setChecked(myView.checkBox.isChecked());
                    if (myView.checkBox.isChecked()) {
                        addressVos.get(position).setIs_default("1");
                    } else {
                        addressVos.get(position).setIs_default("0");
                    }
                    upDataAddress(addressVos.get(position));
                }
            });
            return view;
        }

        class MyView {
            TextView tv_name;
            TextView tv_phone;
            TextView tv_address;
            TextView tv_edit;
            TextView tv_del;
            CheckBox checkBox;
        }
    };

    /**
     * Shared by both show overloads; each call builds a new dialog here, so later dismiss calls
     * act on the most recent one.
     */
    private MyDialog dialog;
    private View mview;

    /**
     * Delete confirmation: the close icon is shown so the user can back out, and the dialog stays
     * open until the delete succeeds.
     */
    private void show(final AddressNewVo.DataBean addressVo) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = ((TextView) mview.findViewById(R.id.tv_hint));
        TextView tv_sure = ((TextView) mview.findViewById(R.id.tv_confirm));
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_hint.setText("确定要删除改地址吗？");
        img_close.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delAddress(addressVo.getId());
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @param addressId 地址id,用于执行删除操作
     */
    private void delAddress(String addressId) {
        List<String> addressIds = new ArrayList<>();
        addressIds.add(addressId);
        GsonUtil.ser(addressIds);
        VolleyUtils.requestService(RequestLink.API_SHOPPING_DEL_ADDR,
                URL.getDelAddress("mall", addressId),
                new LoadingDialogResultListenerImpl(this, "正在删除...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null) {
                            BaseActivity.doToast("删除失败");
                            return;
                        }
                        // After a delete succeeds the dialog is closed and the list fetched again,
                        // so the removed row disappears.
                        if (baseVo.getError_code() == 200) {
                            dialog.dismiss();
                            getData();
                        } else BaseActivity.doToast(baseVo.getError_msg());
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // On a network error the dialog stays open so the user can try again or
                        // close it.
                        BaseActivity.doToast("删除失败");
                    }
                });

    }

    /**
     * 修改地址
     */
    private void upDataAddress(AddressNewVo.DataBean addressVo) {
        // Sends every field of the address, not only the default flag, so the server gets the
        // whole record as shown.
        VolleyUtils.requestService(RequestLink.API_SHOPPING_EDIT_ADDR,
                URL.getUpdataAddr(addressVo.getId(), "mall", addressVo.getContact()
                        , addressVo.getContact_phone(), addressVo.getContact_region(), addressVo.getContact_addr()
                        , addressVo.getIs_default()),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null) {
                            BaseActivity.doToast("提交失败");
                            return;
                        }
                        if (baseVo.getError_code() == 200) {
                            // show(200) builds and shows a new result dialog; any code other than
                            // 200 shows the failure dialog through show(400).
                            show(200);
                            dialog.show();
                        } else {
                            show(400);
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
     * Result dialog for a default-flag change: the close icon is hidden, so it closes by confirm
     * or by touching outside.
     */
    private void show(final int errorcode) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = ((TextView) mview.findViewById(R.id.tv_hint));
        TextView tv_sure = ((TextView) mview.findViewById(R.id.tv_confirm));
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        if (errorcode == 200) {
            tv_hint.setText("修改成功！");
        } else {
            tv_hint.setText("修改失败！");
        }
        img_close.setVisibility(View.GONE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after a success does confirm reload the list, so the server's view of which
                // address is default replaces the local state.
                if (errorcode == 200) {
                    dialog.dismiss();
                    getData();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Touching outside cancels the dialog; it is dismissed without reloading.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (errorcode == 200) {
                    dialogInterface.dismiss();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics page start, paired with onPageEnd in onStop under the same name.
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
        // Reloads each time the screen returns to the front, such as after EditAddress finishes,
        // so added or edited addresses appear.
        getData();
    }
}
