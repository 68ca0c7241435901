/*
 * Lets the user pick up to canSelectCount images from the device media store and returns their
 * file paths. onCreate reads the limit, loads all image paths newest first into images and binds
 * the grid. images is filled once, while selected grows and shrinks with each tap. Each tap
 * toggles a path in selected, refreshes the done label and redraws the grid so checkboxes follow
 * selected. Done returns selected under Images with RESULT_OK, while back finishes without setting
 * a result, which the caller receives as RESULT_CANCELED.
 */
package com.solvevan.aishangjie.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片，最多选 canSelectCount 张，点“完成”把路径以 "Images" 返回
 */
public class PhotoGalleryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_photo_back;
    private TextView tv_photo_wancheng;
    private GridView gv_photo;
    private int canSelectCount;
    /**
     * Indexes in this list are the grid positions, because the adapter reads it directly.
     */
    private List<String> images = new ArrayList<>();//手机里的全部图片
    /**
     * Insertion order is tap order, and that order is returned to the caller.
     */
    private ArrayList<String> selected = new ArrayList<>();//选中的图片
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        // Callers that omit the extra get 3. With a value of 0, every tap on an unselected image
        // is refused.
        canSelectCount = getIntent().getIntExtra("canSelectCount", 3);
        iv_photo_back = (ImageView) findViewById(R.id.iv_photo_back);
        tv_photo_wancheng = (TextView) findViewById(R.id.tv_photo_wancheng);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        iv_photo_back.setOnClickListener(this);
        tv_photo_wancheng.setOnClickListener(this);
        gv_photo.setOnItemClickListener(this);
        loadImages();
        adapter = new PhotoAdapter();
        gv_photo.setAdapter(adapter);
        // wancheng_geshu is formatted with the current and maximum counts, for example 0 and 3 at
        // start.
        tv_photo_wancheng.setText(getString(R.string.wancheng_geshu, selected.size(), canSelectCount));
    }

    /**
     * 从媒体库读出全部图片路径，新的在前
     */
    private void loadImages() {
        // Only the DATA column, the file path, is projected, sorted by DATE_ADDED descending. A
        // null cursor leaves images empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        // Tapping a selected image always deselects it, even at the limit; only adding is blocked.
        // With a limit of 3 and three selected, a fourth new image shows the toast and returns
        // before the label or grid change.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= canSelectCount) {
            UiUtils.showToast(this, "最多只能选择" + canSelectCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        tv_photo_wancheng.setText(getString(R.string.wancheng_geshu, selected.size(), canSelectCount));
        // A full redraw is what brings each checkbox in line with selected, since getView reads
        // the state from there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_back:
                finish();
                break;
            case R.id.tv_photo_wancheng:
                Intent intent = new Intent();
                // putStringArrayListExtra needs an ArrayList, which is why selected is declared as
                // one. An empty list is still returned when nothing was picked.
                intent.putStringArrayListExtra("Images", selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_gallery, parent, false);
            }
            ImageView iv_photo_tupian = (ImageView) convertView.findViewById(R.id.iv_photo_tupian);
            CheckBox cb_photo_xuanze = (CheckBox) convertView.findViewById(R.id.cb_photo_xuanze);
            Glide.with(PhotoGalleryActivity.this).load(images.get(position)).centerCrop().into(iv_photo_tupian);
            // Views are recycled, so the check state is set on every bind from selected rather
            // than kept from the previous row.
            cb_photo_xuanze.setChecked(selected.contains(images.get(position)));
            return convertView;
        }
    }
}
