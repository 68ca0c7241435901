/*
 * Fills each row of a user's order list and turns the order's state into actions. The adapter-wide
 * type code picks which order statuses are handled. Each order's status and if_agreereturn value
 * then set the text of the main action view and the text and visibility of the two secondary
 * action views. The click handlers read back the text now shown on a view to decide whether to
 * open the payment, rights or review screen, or to ask for refund confirmation in a dialog. A
 * confirmed refund is handed to the callBack set through getBack, so that call must come before
 * any user can confirm.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.activity.LiJiZhiFuActivity;
import com.solvevan.aishangjie.activity.PingJiaActivity;
import com.solvevan.aishangjie.activity.WoDeWeiQuanActivity;
import com.solvevan.aishangjie.entity.YongHuDingDanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuDingDanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<YongHuDingDanBean.DataBean> dataBeen;
    /**
     * Compared as text against "1" to "5" in getView to pick a branch. A value outside that set,
     * or null, matches none, so the action views keep whatever text and visibility they already
     * have.
     */
    private String type;
    /**
     * Receives confirmed refund requests and stays null until getBack is called.
     */
    public callBack call;
    public YongHuDingDanAdapter(Context context, List<YongHuDingDanBean.DataBean> dataBeen,String type) {
        this.dataBeen = dataBeen;
        this.type=type;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows, so the adapter can be built before the data arrives.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(final int position) {
        // The index is not checked here; the list view only asks for positions below getCount.
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids follow positions rather than orders.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once. Their holder rides in the row's
        // tag, so a recycled row skips the lookups. Inflating with a null parent means the root
        // view's layout parameters are not resolved against the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yonghudingdanguanli_adapter, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli1);
            viewHolder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title1);
            viewHolder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao1);
            viewHolder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo1);
            viewHolder.tv_dingdanguanli_date = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date1);
            viewHolder.tv_dingdanguanli_pingjia1 = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_pingjia1);
            viewHolder.tv_yonghu_dianpuname = (TextView) convertView.findViewById(R.id.tv_yonghu_dianpuname);
            viewHolder.tv_yonghudingdan_dingdanhao = (TextView) convertView.findViewById(R.id.tv_yonghudingdan_dingdanhao);
            viewHolder.tv_dingdanguanli_shenqingtuikuan= (TextView) convertView.findViewById(R.id.tv_dingdanguanli_shenqingtuikuan);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_yonghu_dianpuname.setText(dataBeen.get(position).getStore_name());
        // The order number goes into the date view, while the dingdanhao view holds the price line
        // set below.
        viewHolder.tv_dingdanguanli_date.setText("订单号:"+dataBeen.get(position).getOrder_sn());
        // The image URL is a fixed server prefix plus the first path entry, so each order needs at
        // least one path; an empty list throws IndexOutOfBoundsException.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath().get(0)).into(viewHolder.iv_dingdanguanli);
        viewHolder.tv_dingdanguanli_title.setText(dataBeen.get(position).getSgood_name());
        // The price line joins unit price and count: uprice "12.5" and count 2 give "价格:12.5  x2".
        viewHolder.tv_dingdanguanli_dingdanhao.setText("价格:"+dataBeen.get(position).getUprice()+"  x"+dataBeen.get(position).getCount());
        // Appending "" turns a null type into the text "null", so these comparisons never throw
        // and simply match nothing.
        if("1".equals(type+"")){
            // Type 1 reacts only to status 1: the second action is hidden and the main action
            // offers payment.
            if("1".equals(dataBeen.get(position).getStatus())){

                viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);

                viewHolder.tv_dingdanguanli_huanhuo.setText("去付款");
            }
        }else if("2".equals(type+"")){

            // Type 2 reacts only to status 2: the second action becomes the refund request, and
            // the main view shows a paid label that its click handler ignores.
            if("2".equals(dataBeen.get(position).getStatus())){
                viewHolder.tv_dingdanguanli_pingjia1.setText("申请退款");
                viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.VISIBLE);
                viewHolder.tv_dingdanguanli_huanhuo.setText("已付款");
            }
        } else if("3".equals(type+"")){

            // Type 3 reacts only to status 2, showing both the separate refund view and the review
            // action next to the paid label.
            if("2".equals(dataBeen.get(position).getStatus())){

                viewHolder.tv_dingdanguanli_shenqingtuikuan.setText("申请退款");
                viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.VISIBLE);
                viewHolder.tv_dingdanguanli_pingjia1.setText("去评价");
                viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.VISIBLE);
                viewHolder.tv_dingdanguanli_huanhuo.setText("已付款");
            }
        } else if("4".equals(type+"")){

            // Type 4 covers statuses 1 to 3. Each branch sets the visibility of both secondary
            // views itself, and only status 2 leaves one of them shown.
            if("1".equals(dataBeen.get(position).getStatus())){

                viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.GONE);
                viewHolder.tv_dingdanguanli_huanhuo.setText("去付款");

            }else if("2".equals(dataBeen.get(position).getStatus())){
                viewHolder.tv_dingdanguanli_pingjia1.setText("申请退款");
                viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.GONE);
                viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.VISIBLE);
                viewHolder.tv_dingdanguanli_huanhuo.setText("已付款");
            }else if("3".equals(dataBeen.get(position).getStatus())){
                // For status 3 the if_agreereturn value picks the main label: "0" gives a
                // processing label, "1" an agreed label, and "2" the rights label that the click
                // handler turns into navigation. Any other value changes nothing.
                if("0".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                    viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.GONE);
                    viewHolder.tv_dingdanguanli_huanhuo.setText("退款处理中");
                }else if("1".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.GONE);
                    viewHolder.tv_dingdanguanli_huanhuo.setText("已同意");
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                }else if("2".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_shenqingtuikuan.setVisibility(View.GONE);
                    viewHolder.tv_dingdanguanli_huanhuo.setText("去维权");
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                }
            }

        } else if("5".equals(type+"")){
            // Type 5 reacts only to status 3, with the same three if_agreereturn cases as type 4
            // but without touching the separate refund view.
            if("3".equals(dataBeen.get(position).getStatus())){
                if("0".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                    viewHolder.tv_dingdanguanli_huanhuo.setText("退款处理中");
                }else if("1".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_huanhuo.setText("已同意");
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                }else if("2".equals(dataBeen.get(position).getIf_agreereturn())){
                    viewHolder.tv_dingdanguanli_huanhuo.setText("去维权");
                    viewHolder.tv_dingdanguanli_pingjia1.setVisibility(View.GONE);
                }
            }
        }
        // Listeners are set again on every bind so that a recycled row acts on its current
        // position. The action is chosen from the label now on screen, so these strings must match
        // the ones set above exactly; any other label, such as the paid one, does nothing.
        viewHolder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("去维权".equals(viewHolder.tv_dingdanguanli_huanhuo.getText().toString())){
                    Intent intent=new Intent(context,WoDeWeiQuanActivity.class);
                    // The rights screen is given only the order id.
                    intent.putExtra("order_id",dataBeen.get(position).getOrder_id());
                    context.startActivity(intent);
                }else if("去付款".equals(viewHolder.tv_dingdanguanli_huanhuo.getText().toString())){
                    Intent intent=new Intent(context,LiJiZhiFuActivity.class);
                    // The payment screen receives the whole order bean as one extra.
                    intent.putExtra("dingdan",dataBeen.get(position));
                    context.startActivity(intent);
                }
            }});
        viewHolder.tv_dingdanguanli_pingjia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("申请退款".equals(viewHolder.tv_dingdanguanli_pingjia1.getText().toString())){
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定申请退款么？");
                    // Cancel has an empty handler; the dialog closes and nothing is sent.
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order id goes to the registered callBack; if none was registered
                            // through getBack, this throws a NullPointerException.
                            call.shenqingtuikuan(dataBeen.get(position).getOrder_id());
                        }
                    });
                    alert.show();
                }else if("去评价".equals(viewHolder.tv_dingdanguanli_pingjia1.getText().toString())){

                    Intent intent=new Intent(context,PingJiaActivity.class);
                    // The review screen is opened with type "2" along with the order's sn and id.
                    intent.putExtra("type","2");
                    intent.putExtra("order_sn",dataBeen.get(position).getOrder_sn());
                    intent.putExtra("order_id",dataBeen.get(position).getOrder_id());
                    context.startActivity(intent);
                }
            }});
        // Unlike the view above, this one has no label check: any click asks for refund
        // confirmation and passes the same order id to the callBack.
        viewHolder.tv_dingdanguanli_shenqingtuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定申请退款么？");
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            call.shenqingtuikuan(dataBeen.get(position).getOrder_id());
                        }
                    });
                    alert.show();

                }});
        return convertView;
    }
    /**
     * Caches the row's view lookups; one holder lives in each inflated row's tag.
     */
    class ViewHolder {
        ImageView iv_dingdanguanli;

        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_dingdanguanli_huanhuo;
        TextView tv_dingdanguanli_pingjia1;
        TextView tv_dingdanguanli_date;
        TextView tv_yonghu_dianpuname;
        TextView tv_yonghudingdan_dingdanhao;
        TextView tv_dingdanguanli_shenqingtuikuan;

    }
    /**
     * Implemented by the host to carry out a refund request for the given order id; the adapter
     * only collects the user's confirmation.
     */
    public interface callBack {
        void shenqingtuikuan(String id);
    }
    /**
     * Registers the refund callBack, replacing any earlier one. It must be called before a refund
     * can be confirmed.
     */
    public void getBack(callBack call) {
        this.call = call;
    }
}
