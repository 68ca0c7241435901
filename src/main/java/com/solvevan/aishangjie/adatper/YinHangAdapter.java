/*
 * Lists bound bank cards with their getBod text and a masked card number, and lets the user unbind
 * a card through a confirmation dialog. The removal itself is delegated: on confirmation the
 * adapter hands the card id to a deleteCard callback registered through getInstance. It does not
 * change its own list, so whoever implements the callback must update the data and refresh the
 * list.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.BankInfoBean;

import java.util.List;

public class YinHangAdapter extends BaseAdapter {
    private List<BankInfoBean.DataBean> dataBean;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set only by getInstance. It must be registered before any confirm click, because the
     * positive button calls it without a null check.
     */
    public deleteCard call;
    public interface deleteCard{
        public void delete(String cardId);
    }
    public void getInstance(deleteCard call){
        this.call=call;
    }
    public YinHangAdapter(Context context, List<BankInfoBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return  dataBean==null?0:dataBean.size();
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
        final ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.yinghang_adapter,null);
            holder=new ViewHolder();
            holder.tv_kahao= (TextView) convertView.findViewById(R.id.tv_yinhang_kahao);
            holder.tv_jiebang= (TextView) convertView.findViewById(R.id.tv_jiebang);
            holder.tv_kaihuhang= (TextView) convertView.findViewById(R.id.tv_yinhang_kaihudi);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tv_jiebang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons dismiss the dialog. The negative one does nothing else, and
                // the positive one passes this row's card_id, read through the captured final
                // position.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要解绑此卡么？");
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        call.delete(dataBean.get(position).getCard_id());
                    }
                });
                alert.show();
            }
        });
        holder.tv_kaihuhang.setText(dataBean.get(position).getBod());
        // Keeps only the last four characters. For card_num 1234567890123456, which has length 16,
        // substring(12, 16) gives 3456, and the row shows the mask followed by 3456. A number
        // shorter than four characters makes the start index negative, and substring then throws.
        holder.tv_kahao.setText("**** **** ****  "+dataBean.get(position).getCard_num().substring(dataBean.get(position).getCard_num().length()-4,dataBean.get(position).getCard_num().length()));
        return convertView;
    }
    class ViewHolder{
        TextView tv_kahao,tv_jiebang,tv_kaihuhang;

    }
}
