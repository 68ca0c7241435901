/*
 * Lists ShangPinGuanLiBean records as rows showing an image, the goods name, its issuance time and
 * its price. Each row's image is loaded with Glide from a fixed server base URL joined with the
 * item's first path entry. Inflated row views are reused through a ViewHolder kept in the view
 * tag. Tapping a row's tv_xiajia view opens a confirmation dialog. Its positive button passes the
 * row position and the item's sgood_id to the XiaJia callback registered through getXiaJia, so
 * that callback must be set before any user confirms.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ShangPinGuanLiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShangPinGuanLiAdapter extends BaseAdapter {
    private Context context;

    /**
     * The list is held by reference, so the caller's later changes to it show once the adapter is
     * notified; a null list counts as zero rows.
     */
    private List<ShangPinGuanLiBean.DataBean> databean;

    private LayoutInflater inflater;

    public ShangPinGuanLiAdapter(Context context, List<ShangPinGuanLiBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return databean == null ? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts whenever an item before it is added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled view, a fresh row is inflated and its child views are looked up once
        // and cached in the tag; recycled rows read the holder back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shangjiapingjiaguanli_adapter, null);
            holder = new ViewHolder();

            holder.iv_shangjiaguanli = (ImageView) convertView.findViewById(R.id.iv_shangjia_shangpinguanli);
            holder.tv_shangpinguanli_price = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_price);
            holder.tv_shangpinguanli_shangjiashijian = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_shangjiashijian);
            holder.tv_shangpinguanli_title = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_title);
            holder.tv_xiajia = (TextView) convertView.findViewById(R.id.tv_xiajia);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getPath() must hold at least one entry because only index 0 is read, and that entry is
        // appended directly after the base URL's trailing slash.
        Glide.with(context).load("http://203.0.113.10:803/" + databean.get(position).getPath().get(0)).into(holder.iv_shangjiaguanli);
        holder.tv_shangpinguanli_title.setText(databean.get(position).getSgood_name());
        // Date and price get fixed label prefixes, and a null getter result is concatenated as the
        // text "null".
        holder.tv_shangpinguanli_shangjiashijian.setText("日期: " + databean.get(position).getIssuance_time());
        holder.tv_shangpinguanli_price.setText("价格: " + databean.get(position).getUprice());

        // The listener is set again on every bind, so a recycled row's button reports this row's
        // position rather than the one it was first inflated for.
        holder.tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将该商品下架么？");
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the final parameter captured at bind time, while sgood_id is
                        // read from the list only when the button is pressed.
                        xiajia.xiajia(position, databean.get(position).getSgood_id());
                    }
                });

                alert.show();

            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView iv_shangjiaguanli;
        TextView tv_shangpinguanli_title;
        TextView tv_shangpinguanli_shangjiashijian;
        TextView tv_shangpinguanli_price;
        TextView tv_xiajia;
    }

    public interface XiaJia {
        void xiajia(int position, String id);
    }

    /**
     * Stays null until getXiaJia is called, and the positive button calls it without a check.
     */
    public XiaJia xiajia;

    public void getXiaJia(XiaJia xiaJia) {
        this.xiajia = xiaJia;
    }
}
