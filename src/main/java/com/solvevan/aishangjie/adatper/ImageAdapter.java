/*
 * Shows a list of relative image paths as grid cells, each center-cropped by Glide after a fixed
 * server base is prefixed.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvevan.aishangjie.R;

import java.util.List;

/**
 * 评论、动态里的图片九宫格（服务器上的相对路径）
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;

    public ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // One cell per path, so an empty list gives an empty grid.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false gives the cell the grid's layout parameters
            // without attaching it; the grid attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        ImageView iv_image_tupian = (ImageView) convertView.findViewById(R.id.iv_image_tupian);
        // centerCrop fills the cell and trims the overflow, so pictures of any aspect ratio show
        // at one uniform size.
        Glide.with(context).load("http://203.0.113.10:803/" + paths.get(position)).centerCrop().into(iv_image_tupian);
        return convertView;
    }
}
