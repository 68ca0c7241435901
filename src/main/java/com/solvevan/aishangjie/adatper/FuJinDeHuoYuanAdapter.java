/*
 * Binds nearby supply entries from FuJinHuoYuanBean.DataBean to rows of the fujindehuoyuan_adapter
 * layout. Each row shows the price, first image, needed total, company name with its minimum
 * order, remaining and joined counts and a progress bar. Rows are reused through a ViewHolder
 * stored as the view's tag. Tapping a row opens ChangJiaXiangQingActivity with the entry's ic_id
 * passed as the "ic_id" extra.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.activity.ChangJiaXiangQingActivity;
import com.solvevan.aishangjie.entity.FuJinHuoYuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class FuJinDeHuoYuanAdapter extends BaseAdapter {
    private List<FuJinHuoYuanBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;

    public FuJinDeHuoYuanAdapter(Context context, List<FuJinHuoYuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView expect a non-null list.
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached once. A recycled row returns its holder
        // from the tag, so each view below is set again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fujindehuoyuan_adapter, null);
            holder = new ViewHolder();
            holder.iv_changjia_huoyuan = convertView.findViewById(R.id.iv_changjia_huoyuan);
            holder.ib_changjia_shengyu = convertView.findViewById(R.id.tv_changjia_shengyus);
            holder.ib_changjia_yicanyu = convertView.findViewById(R.id.tv_changjia_yicanyus);
            holder.pb_changjia = convertView.findViewById(R.id.pb_changjia);
            holder.tv_changjia_lijicanyu = convertView.findViewById(R.id.tv_changjia_lijicanyu);
            holder.tv_changjia_title = convertView.findViewById(R.id.tv_changjia_title);
            holder.tv_changjia_zongxu = convertView.findViewById(R.id.tv_changjia_zongxu);
            holder.tv_changjia_price = convertView.findViewById(R.id.tv_changjia_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_changjia_price.setText("￥" + dataBean.get(position).getCpgood_price() + "元");
        // The image address joins a fixed server prefix to the first path entry, so each entry
        // needs at least one path.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_changjia_huoyuan);
        holder.tv_changjia_zongxu.setText("总需: " + dataBean.get(position).getNeed());
        // The title combines the company name with the minimum order; an entry with qiding 50
        // shows the name followed by (50件起订).
        holder.tv_changjia_title.setText(dataBean.get(position).getCompany_name() + "(" + dataBean.get(position).getQiding() + "件起订)");
        holder.ib_changjia_shengyu.setText(dataBean.get(position).getShengYu() + "");
        // The joined count feeds the bar below. For example, now 45 and need 60 give 45 * 100 / 60
        // = 75; integer division drops any fraction.
        holder.ib_changjia_yicanyu.setText(dataBean.get(position).getNow() + "");
        // Progress is the percentage of the needed amount already reached
        holder.pb_changjia.setProgress(Integer.valueOf(dataBean.get(position).getNow()) * 100 / Integer.valueOf(dataBean.get(position).getNeed()));
        // The listener sits on the whole row and is replaced on every bind, so a tap always opens
        // the entry the row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the context given to the constructor.
                Intent intent = new Intent(context, ChangJiaXiangQingActivity.class);
                intent.putExtra("ic_id", dataBean.get(position).getIc_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_changjia_huoyuan;
        TextView ib_changjia_shengyu;
        TextView ib_changjia_yicanyu;
        TextView tv_changjia_zongxu;
        ProgressBar pb_changjia;
        TextView tv_changjia_title;
        TextView tv_changjia_lijicanyu;
        TextView tv_changjia_price;

    }
}
