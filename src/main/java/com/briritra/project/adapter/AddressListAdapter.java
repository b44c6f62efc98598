/*
 * Lists saved addresses, each row with a contact line, the full address, a default marker, an edit
 * area and a delete button. Tapping the edit area opens ActCompileAddress with the row's AddressVo
 * as an extra. Tapping delete sends the address id to the delete-address service through
 * VolleyUtils with a loading dialog. On success the row is removed locally. refresh replaces the
 * whole list, and a successful delete is the only other place the adapter changes its own data.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.QuanMai.ActCompileAddress;
import com.briritra.project.entity.AddressVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表界面的Adapter
 */

public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty and owned by the adapter. refresh swaps its contents, and a successful delete
     * removes one element.
     */
    private List<AddressVo> addressVos;

    public AddressListAdapter(Context mContext) {
        this.mContext = mContext;
        addressVos = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return addressVos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return addressVos.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressHolder holder;
        if (convertView == null) {
            holder = new AddressHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_list, null);
            holder.compileAddress = (RelativeLayout) convertView.findViewById(R.id.compile_address_layout);
            holder.delAddress = (TextView) convertView.findViewById(R.id.txt_del_address);
            holder.nameAndPhone = (TextView) convertView.findViewById(R.id.txt_address_name_and_phone);
            holder.detailAddress = (TextView) convertView.findViewById(R.id.txt_detail_address);
            holder.delAddress = (TextView) convertView.findViewById(R.id.txt_del_address);
            holder.defaultAddressLayout = (LinearLayout) convertView.findViewById(R.id.default_address_layout);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        // Hidden first on every bind because rows are recycled. Otherwise a reused row that once
        // showed the default marker would keep showing it for a non-default address.
        holder.defaultAddressLayout.setVisibility(View.GONE);
        holder.detailAddress.setText(addressVos.get(position).getContact_addr());
        holder.nameAndPhone.setText(addressVos.get(position).getContact() + "    " + addressVos.get(position).getContact_phone());
        // A new listener is set on every bind, so a recycled row acts on its current position, not
        // the one it was created for.
        holder.compileAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到修改地址界面
                Intent intent = new Intent(mContext, ActCompileAddress.class);
                // The cast relies on AddressVo being Serializable, which this putExtra overload
                // needs to pass the object to the edit screen.
                intent.putExtra(ActCompileAddress.ADDRESS, (Serializable) addressVos.get(position));
                mContext.startActivity(intent);
            }
        });
        // Only the exact string "1" marks the default address. Null or any other value leaves the
        // marker hidden.
        if ("1".equals(addressVos.get(position).getIs_default())) {
            holder.defaultAddressLayout.setVisibility(View.VISIBLE);
        }
        holder.delAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes along so the success callback can remove the same row once the
                // server confirms.
                delAddress(position, addressVos.get(position).getType(), addressVos.get(position).getId());
            }
        });
        return convertView;
    }

    public void refresh(List<AddressVo> vos) {
        addressVos.clear();
        addressVos.addAll(vos);
        this.notifyDataSetChanged();
    }

    class AddressHolder {
        private RelativeLayout compileAddress;
        private TextView nameAndPhone;
        private TextView detailAddress;
        private LinearLayout defaultAddressLayout;
        private TextView delAddress;
    }

    // 删除一条地址
    private void delAddress(final int pos, String storeType, String addressId) {
        // The single id is wrapped in a list and serialised with GsonUtil, because the request
        // carries a list of ids.
        List<String> addressIds = new ArrayList<>();
        addressIds.add(addressId);
        String addrIdStr = GsonUtil.ser(addressIds);
        VolleyUtils.requestService(RequestLink.API_STORE_DELADDR,
                URL.getDelAddress(storeType, addrIdStr), new LoadingDialogResultListenerImpl(mContext, "正在删除...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        // A reply that cannot be parsed counts as failure. An error_code of 0
                        // means success, and any other code shows the server's error_msg.
                        if (baseVo == null) {
                            UIUtil.doToast("删除失败");
                        } else if (baseVo.getError_code() == 0) {
                            // 删除成功
                            UIUtil.doToast("删除成功");
                            // pos is the position captured when the row was bound. Removing it
                            // from the local list makes the row disappear without a reload.
                            addressVos.remove(pos);
                            AddressListAdapter.this.notifyDataSetChanged();
                        } else {
                            UIUtil.doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // A failed request shows the same message as an unparseable reply.
                        UIUtil.doToast("删除失败");
                    }
                });
    }
}
