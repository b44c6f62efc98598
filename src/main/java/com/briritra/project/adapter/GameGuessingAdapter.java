/*
 * Shows a list of two-sided guessing matches and lets a logged-in user vote for side A or B. The
 * adapter keeps its own list, which updata replaces and moredata extends. getView binds each
 * match's pictures and texts, then colours the two vote buttons from guess_object. Rows with no
 * vote get clickable buttons, and voted rows get one highlighted and one grey button with no
 * listeners. A click opens the confirm dialog built in show, whose confirm button calls guess, and
 * a successful reply writes the side into the item and redraws the list so that row turns into its
 * voted state.
 */
package com.briritra.project.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.GuessListVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameGuessingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: updata and moredata copy callers' items in with addAll, so the
     * caller's list object itself is not kept.
     */
    private List<GuessListVo> datas;
    private BaseActivity activity;

    public GameGuessingAdapter(Context context) {
        this.mContext = context;
        // The same object as mContext, so the context passed in must be a BaseActivity or this
        // cast throws ClassCastException.
        activity = (BaseActivity) context;
        datas = new ArrayList<GuessListVo>();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A row is inflated only when there is no recycled view; the Holder stored as the tag
        // saves the findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_game_guessing, null);
            holder = new Holder();
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvName1 = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.tvName2 = (TextView) convertView.findViewById(R.id.tv_name2);
            holder.tvPrefix1 = (TextView) convertView.findViewById(R.id.tv_prefix1);
            holder.tvPrefix2 = (TextView) convertView.findViewById(R.id.tv_prefix2);
            holder.tvGuess1 = (TextView) convertView.findViewById(R.id.tv_guess1);
            holder.tvGuess2 = (TextView) convertView.findViewById(R.id.tv_guess2);
            // mutate gives each button its own background state, so the setColor calls below
            // recolour only this row's button and not every view that shares the same drawable
            // resource.
            holder.tvGuess1.getBackground().mutate();
            holder.tvGuess2.getBackground().mutate();
            // The layout's initial button texts are saved once per row so that a recycled row that
            // showed the chosen label can get its original text back.
            holder.guessText1 = holder.tvGuess1.getText();
            holder.guessText2 = holder.tvGuess2.getText();
            holder.tvSupport1 = (TextView) convertView.findViewById(R.id.tv_support1);
            holder.tvSupport2 = (TextView) convertView.findViewById(R.id.tv_support2);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(datas.get(position).getObjectA_pic(), holder.image1);
        ImageLoader.getInstance().displayImage(datas.get(position).getObjectB_pic(), holder.image2);
        ImageLoader.getInstance().displayImage(datas.get(position).getPic_path(), holder.imgPic, ImageLoaderUtil.getOptionCustom(0));
        holder.tvAddress.setText(datas.get(position).getAddress());
        holder.tvName1.setText(datas.get(position).getObjectA_name());
        holder.tvName2.setText(datas.get(position).getObjectB_name());
        holder.tvPrefix1.setText(datas.get(position).getObjectA_prefix());
        holder.tvPrefix2.setText(datas.get(position).getObjectB_prefix());
        holder.tvSupport1.setText(datas.get(position).getObjectA_support_str());
        holder.tvSupport2.setText(datas.get(position).getObjectB_support_str());
        holder.tvTime.setText(datas.get(position).getTime_val());
        // Listeners and texts are reset first because a recycled view may still carry another
        // row's listeners or chosen label; voted rows must end up with no listener.
        holder.tvGuess1.setOnClickListener(null);
        holder.tvGuess2.setOnClickListener(null);
        holder.tvGuess1.setText(holder.guessText1);
        holder.tvGuess2.setText(holder.guessText2);

        // A null or empty guess_object means no vote yet. "A" highlights the left button, and any
        // other non-empty value, such as "B", takes the else branch and highlights the right one.
        if (datas.get(position).getGuess_object() != null && !"".equals(datas.get(position).getGuess_object())) {
            if ("A".equals(datas.get(position).getGuess_object())){
                GradientDrawable myGrad = (GradientDrawable) holder.tvGuess1.getBackground();
                myGrad.setColor(activity.getResources().getColor(R.color.red_deep));
                holder.tvGuess1.setText("您的选择");
                GradientDrawable myGrad1 = (GradientDrawable) holder.tvGuess2.getBackground();
                myGrad1.setColor(activity.getResources().getColor(R.color.gray));
            }else {
                GradientDrawable myGrad = (GradientDrawable) holder.tvGuess1.getBackground();
                myGrad.setColor(activity.getResources().getColor(R.color.gray));
                holder.tvGuess2.setText("您的选择");
                GradientDrawable myGrad1 = (GradientDrawable) holder.tvGuess2.getBackground();
                myGrad1.setColor(activity.getResources().getColor(R.color.red_deep));
            }
        }else {
            // Rows with no vote get both buttons in the same colour and are the only rows that
            // receive click listeners.
            GradientDrawable myGrad = (GradientDrawable) holder.tvGuess1.getBackground();
            myGrad.setColor(activity.getResources().getColor(R.color.action_bar_background));
            GradientDrawable myGrad1 = (GradientDrawable) holder.tvGuess2.getBackground();
            myGrad1.setColor(activity.getResources().getColor(R.color.action_bar_background));

            // The handler reads datas at click time through the captured position, and opens the
            // dialog only when checkLoginStatus returns true.
            holder.tvGuess1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.checkLoginStatus()) {
                        show(datas.get(position).getObjectA_name(), "A", position);
                    }
                }
            });
            holder.tvGuess2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.checkLoginStatus()) {
                        show(datas.get(position).getObjectB_name(), "B", position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Child views of one row, cached as the row's tag, together with the two buttons' original
     * texts.
     */
    class Holder {
        private ImageView imgPic;
        private ImageView image1;
        private ImageView image2;
        private TextView tvAddress;
        private TextView tvName1;
        private TextView tvName2;
        private TextView tvPrefix1;
        private TextView tvPrefix2;
        private TextView tvGuess1;
        private TextView tvGuess2;
        private CharSequence guessText1;
        private CharSequence guessText2;
        private TextView tvSupport1;
        private TextView tvSupport2;
        private TextView tvTime;
    }

    /**
     * Replaces every item with the given ones and redraws; the items are copied into the adapter's
     * own list, so later changes to the argument list do not reach the adapter.
     */
    public void updata(List<GuessListVo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current items and keeps the existing ones.
     */
    public void moredata(List<GuessListVo> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Sends the vote for the item at postion, with the item's id and objectStr as the chosen side.
     * The item is marked as voted only when the reply has error_code 0. Any other code shows the
     * server's error_msg and leaves the row unvoted, so its buttons stay clickable.
     */
    public void guess(final String objectStr, final int postion) {
        VolleyUtils.requestService(RequestLink.API_SUBGUESS, URL.getSubguess(datas.get(postion).getId(), objectStr), new LoadingDialogResultListenerImpl(mContext, "投票中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo.getError_code() == 0) {
                    // Setting guess_object and then notifying makes getView redraw this row in its
                    // voted state with its listeners removed.
                    datas.get(postion).setGuess_object(objectStr);
                    notifyDataSetChanged();
                    UIUtil.doToast("投票成功");
                } else {
                    UIUtil.doToast(baseVo.getError_msg());
                }

            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("投票失败");
            }

        });
    }

    /**
     * Builds the confirmation dialog that shows hint, the chosen side's name. Confirm dismisses
     * the dialog and then starts guess, while the close image only dismisses it.
     */
    private void show(String hint, final String objectStr, final int postion) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // With cancelable off, the back key and outside touches do not close the dialog, so it
        // ends only through its two controls.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_guess_vote);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_hint);
        textView.setText(hint);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_confirm);
        tv.setText("确认");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                guess(objectStr, postion);
            }
        });
        ImageView img = (ImageView) dialog.findViewById(R.id.img_red_close);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
