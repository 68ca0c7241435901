/*
 * Lists products waiting for launch votes, showing each one's title, image, required and cast vote
 * counts, and a progress bar of their ratio. Tapping a row's vote text posts the stored user id
 * and the row's sbg_id to the ballot endpoint through RequestData. On a 2000 reply the adapter
 * raises the bean's cast count by one locally and redraws instead of reloading from the server; on
 * 4002 it shows a one-vote-per-user message, and any other code gives no feedback. Vote counts are
 * held as strings in the bean and parsed each time they are used.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.JiJiangShangXianBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiJiangShangXianAdapter extends BaseAdapter {

    private List<JiJiangShangXianBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    private Context context;

    public JiJiangShangXianAdapter(Context context, List<JiJiangShangXianBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.toupiaoshangxian_adapter, null);
            holder = new ViewHolder();
            holder.pb_toupiaoshangxian = (ProgressBar) convertView.findViewById(R.id.pb_toupiaoshangxian);
            holder.tv_toupiaoshangxian = (TextView) convertView.findViewById(R.id.tv_toupiaoshangxian);
            holder.tv_toupiaoshangxian_title = (TextView) convertView.findViewById(R.id.tv_toupiaoshangxian_title);
            holder.iv_toupiaoshangxian = (ImageView) convertView.findViewById(R.id.iv_toupiaoshangxian);
            holder.tv_xiantou = (TextView) convertView.findViewById(R.id.tv_xianyou);
            holder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxupiaoshu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both counts are stored as strings and shown as they are inside fixed Chinese labels.
        holder.tv_zongxu.setText("总需" + dataBeen.get(position).getBallot() + "票");
        holder.tv_xiantou.setText("已投" + dataBeen.get(position).getNowballot() + "票");
        holder.tv_toupiaoshangxian_title.setText(dataBeen.get(position).getSgname());
        // Integer math with the multiplication first: 30 cast of 120 needed gives 30*100/120 = 25,
        // and 1 of 3 gives 33 instead of 0. A ballot of 0 throws ArithmeticException, and a
        // non-numeric count throws NumberFormatException.
        holder.pb_toupiaoshangxian.setProgress(Integer.valueOf(dataBeen.get(position).getNowballot()) * 100 / Integer.valueOf(dataBeen.get(position).getBallot()));
        // Only the first path entry is loaded; an empty path list throws.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_toupiaoshangxian);
        // A fresh listener per bind captures this row's position, replacing the one a recycled
        // view carried.
        holder.tv_toupiaoshangxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://203.0.113.10:803/index.php/api/user/ballot";
                // The id is read with an empty default, so a user who never logged in reaches the
                // else branch and no request is sent.
                String uid = (String) SpUtils.getInstance().get("user_id", "");
                if (!TextUtils.isEmpty(uid)) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("uid", uid);
                    params.addBodyParameter("sbg_id", dataBeen.get(position).getSbg_id());
                    // The reply is handled in this callback; onClick has already returned by the
                    // time it arrives.
                    RequestData.Postrequest(params, url, new RequestData.Callback() {
                        @Override
                        public void requestData(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // A missing or non-integer retcode throws JSONException, which is
                                // caught below and only printed.
                                int retcode = jsonObject.getInt("retcode");
                                if (retcode == 2000) {
                                    UiUtils.showToast(context, "投票上线成功!");
                                    // The parsed count is incremented and stored back as a string,
                                    // for example "29" becomes "30", so the label and progress bar
                                    // update on the redraw without a refetch.
                                    dataBeen.get(position).setNowballot("" + (Integer.valueOf(dataBeen.get(position).getNowballot()) + 1));
                                    notifyDataSetChanged();
                                } else if (retcode == 4002) {
                                    UiUtils.showToast(context, "每个用户只能投票一次");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    UiUtils.showToast(context, "用户未登录,不能参与投票!");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_toupiaoshangxian;
        TextView tv_toupiaoshangxian;
        TextView tv_toupiaoshangxian_title;
        TextView tv_zongxu;
        TextView tv_xiantou;
        ProgressBar pb_toupiaoshangxian;
    }
}
