/*
 * Binds feed posts from DongTaiBean.DataBean to rows showing the author avatar, nickname, date,
 * text, like and comment counts, a like icon and a grid of attached images. getView reuses rows
 * through a ViewHolder in the tag and sets a fresh ImageAdapter on the grid on each bind. It wires
 * three tap areas: the like area and the reply area report the post's did to the CallBack set
 * through getCallBack, and the chat area opens a RongIM private chat with the author. The callback
 * must be registered before the like or reply areas are tapped.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.DongTaiBean;
import com.solvevan.aishangjie.views.MyGridView;
import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;

import java.util.List;

public class DongTaiAdapter extends BaseAdapter {

    private List<DongTaiBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;
    private CallBack callBack;

    public DongTaiAdapter(Context context, List<DongTaiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows; the other methods index the list directly.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder saved as their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dongtai_adapter, null);
            holder = new ViewHolder();
            holder.gv_dongtai_pingluntu = convertView.findViewById(R.id.gv_dongtai_pingluntu);
            holder.tv_dongtai_content = convertView.findViewById(R.id.tv_dongtai_content);
            holder.tv_dongtai_date = convertView.findViewById(R.id.tv_dongtai_date);
            holder.tv_dongtai_dianzanshu = convertView.findViewById(R.id.tv_dongtai_dianzanshu);
            holder.tv_dongtai_nickname = convertView.findViewById(R.id.tv_dongtai_nickname);
            holder.iv_dongtai_touxiang = convertView.findViewById(R.id.iv_dongtai_touxiang);
            holder.ll_dongtai_dianzan = convertView.findViewById(R.id.ll_dongtai_dianzan);
            holder.iv_dongtai_shifoudianzan = convertView.findViewById(R.id.iv_dongtai_shifoudianzan);
            holder.tv_dongtai_pinglunshu = convertView.findViewById(R.id.tv_dongtai_pinglunshu);
            holder.ll_dongtai_dongtaipinglun = convertView.findViewById(R.id.ll_dongtai_dongtaipinglun);
            holder.ll_dongtai_pinglun = convertView.findViewById(R.id.ll_dongtai_pinglun);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status is an int here: 0 loads the not-liked icon and 1 loads the liked icon. Any other
        // value leaves whatever icon the recycled row showed.
        if (0 == dataBeen.get(position).getStatus()) {
            Glide.with(context).load(R.mipmap.dongtaiweidianzan).into(holder.iv_dongtai_shifoudianzan);
        } else if (1 == dataBeen.get(position).getStatus()) {
            Glide.with(context).load(R.mipmap.dongtaidianzan).into(holder.iv_dongtai_shifoudianzan);
        }
        // A new ImageAdapter over this post's path list is set on every bind, so a recycled row's
        // grid shows only the current post's images.
        ImageAdapter adapter = new ImageAdapter(context, dataBeen.get(position).getPath());
        holder.gv_dongtai_pingluntu.setAdapter(adapter);
        holder.tv_dongtai_nickname.setText(dataBeen.get(position).getNickname());
        holder.tv_dongtai_date.setText(dataBeen.get(position).getAdd_time());
        holder.tv_dongtai_content.setText(dataBeen.get(position).getContent());
        // The like and comment counts are appended to an empty string, so setText receives text
        // whatever type the getter returns.
        holder.tv_dongtai_dianzanshu.setText(dataBeen.get(position).getDz_num() + "");
        // The avatar address is a fixed server prefix joined to the post's head_pic value.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getHead_pic()).into(holder.iv_dongtai_touxiang);
        holder.tv_dongtai_pinglunshu.setText(dataBeen.get(position).getCm_num() + "");
        // Each listener captures this call's position and is replaced on every bind, so a recycled
        // row acts on the post it now shows.
        holder.ll_dongtai_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.dianzan(dataBeen.get(position).getDid());
            }
        });
        holder.ll_dongtai_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's mobile value serves as the chat target id, and the nickname as the
                // chat title.
                String uid = dataBeen.get(position).getMobile();
                String title = dataBeen.get(position).getNickname();
                // The chat opens only when RongIM.getInstance() returns an instance; otherwise the
                // tap is ignored.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(context, uid, title);
                }
            }
        });
        holder.ll_dongtai_dongtaipinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row position together with the post id, so the host receives both the
                // row index and the post that the reply targets.
                callBack.huifu(position, dataBeen.get(position).getDid());

            }
        });
        return convertView;
    }

    class ViewHolder {
        MyGridView gv_dongtai_pingluntu;
        TextView tv_dongtai_nickname;
        TextView tv_dongtai_date;
        TextView tv_dongtai_content;
        TextView tv_dongtai_dianzanshu;
        TextView tv_dongtai_pinglunshu;
        ImageView iv_dongtai_touxiang;
        ImageView iv_dongtai_shifoudianzan;
        LinearLayout ll_dongtai_dianzan;
        LinearLayout ll_dongtai_dongtaipinglun;
        LinearLayout ll_dongtai_pinglun;
    }


    /**
     * Implemented by the host: dianzan receives the post id of a like tap, and huifu receives the
     * row position and post id of a reply tap.
     */
    public interface CallBack {
        public void dianzan(String id);

        public void huifu(int position, String id);
    }

    /**
     * Stores the callback used by the click listeners, replacing any earlier one.
     */
    public void getCallBack(CallBack callback) {
        this.callBack = callback;
    }

}
