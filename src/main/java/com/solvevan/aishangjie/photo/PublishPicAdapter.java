/*
 * Backs a grid of picked local image paths. Each picture shows a delete button, and while fewer
 * than MAX_COUNT are picked there is one extra add cell. The adapter keeps a reference to the
 * caller's list, and notifyPic swaps the list and redraws. Deletion is only reported through
 * OnDeletePicListener, whose handler must remove the item and redraw.
 */
package com.solvevan.aishangjie.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvevan.aishangjie.R;

import java.util.List;

/**
 * 发布页选好的图片（本地路径），每张可删除；不满 3 张时最后一格是“+”（添加图片）
 */
public class PublishPicAdapter extends BaseAdapter {

    /**
     * This caps when the add cell appears, not how many pictures pics may hold.
     */
    private static final int MAX_COUNT = 3;

    private Context context;
    private List<String> pics;
    private OnDeletePicListener onDeletePicListener;

    public PublishPicAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    public void setOnDeletePicListener(OnDeletePicListener onDeletePicListener) {
        this.onDeletePicListener = onDeletePicListener;
    }

    public void notifyPic(List<String> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two pictures give 3 cells with the add cell at position 2. Three pictures give 3 cells
        // and no add cell, and more than 3 are all shown.
        return pics.size() < MAX_COUNT ? pics.size() + 1 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so position pics.size() returns null.
        return position < pics.size() ? pics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_pic, parent, false);
        }
        ImageView iv_publish_tupian = (ImageView) convertView.findViewById(R.id.iv_publish_tupian);
        TextView tv_publish_tianjia = (TextView) convertView.findViewById(R.id.tv_publish_tianjia);
        TextView tv_publish_shanchu = (TextView) convertView.findViewById(R.id.tv_publish_shanchu);
        // Clearing Glide stops a recycled view from showing an old picture behind the add label.
        if (position == pics.size()) {
            Glide.clear(iv_publish_tupian);
            tv_publish_tianjia.setVisibility(View.VISIBLE);
            tv_publish_shanchu.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(pics.get(position)).centerCrop().into(iv_publish_tupian);
            tv_publish_tianjia.setVisibility(View.GONE);
            tv_publish_shanchu.setVisibility(View.VISIBLE);
            // The captured position is the index at this bind, so the grid must be redrawn after a
            // deletion for later indexes to stay right.
            tv_publish_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeletePicListener != null) {
                        onDeletePicListener.clickToDelete(position);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnDeletePicListener {
        void clickToDelete(int position);
    }
}
