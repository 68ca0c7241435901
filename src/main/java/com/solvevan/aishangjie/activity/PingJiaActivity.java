/*
 * Collects an evaluation of an order (a good or bad rating, required text, and up to three gallery
 * pictures plus any camera shots) and posts it to one of two endpoints, chosen by the "type"
 * extra. Pressing submit detaches the submit listener and starts uploadTeasing, which uploads the
 * pictures one at a time. The handler appends each returned file name to imageurl and calls
 * uploadTeasing again until uploadIndex passes the list; the evaluation is then posted with
 * imageurl as its path. mPic is shared with the grid adapter, and mSelctorSize mirrors its size to
 * cap gallery picks.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.RenZhengImageBean;
import com.solvevan.aishangjie.photo.FileUtils;
import com.solvevan.aishangjie.photo.PhotoGalleryActivity;
import com.solvevan.aishangjie.photo.PhotoUploadTask;
import com.solvevan.aishangjie.photo.PublishPicAdapter;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class PingJiaActivity extends Activity implements View.OnClickListener, PublishPicAdapter.OnDeletePicListener, AdapterView.OnItemClickListener {
    private ImageView iv_pingjia_back;
    private ImageView iv_haoping;
    private ImageView iv_chaping;
    private EditText et_qingshurupingjia;
    private GridView gv_changjia_pingjia;
    private TextView tv_pingjia_dingdanhao;
    private TextView tv_pingjia_tijiapingjia;
    private View parentView;
//提交图片
    private PopupWindow pop;
    /**
     * Target file for a camera capture; it is set when the camera button is pressed and read back
     * in onActivityResult.
     */
    private File temFile;
    private static final int TO_CAMERA_REQUEST_CODE = 2;
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    /**
     * Picture paths in the order they were picked; initView replaces this list before setAdapter
     * hands it to the adapter, so the adapter and this activity share one list object.
     */
    private List<String> mPic = new ArrayList<>();
    /**
     * Kept equal to mPic.size() after every add or delete; the gallery may pick 3 minus this many.
     */
    private int mSelctorSize = 0;
    private PublishPicAdapter adapter;
    private String order_id;
    private String order_sn;
    InputMethodManager imm;
    /**
     * Read from the launching intent: "1" posts as a seller evaluation and "2" as a user
     * evaluation; any other value posts nothing.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_ping_jia, null);
        setContentView(parentView);
        // initView must run before setListener and setAdapter, because both use the views and the
        // list it creates.
        initView();
        setListener();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setAdapter();
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        order_id = intent.getStringExtra("order_id");
        type = intent.getStringExtra("type");
        tv_pingjia_dingdanhao.setText("订单号:" + order_sn);
        // Good is preselected, matching the default position of 2.
        Glide.with(this).load(R.mipmap.xuanzhong).into(iv_haoping);
        Glide.with(this).load(R.mipmap.weixuan).into(iv_chaping);

    }

    /**
     * Rating choice: 2 for good (the default) and 1 for bad; the image toggles in onClick keep it
     * in step with what is shown.
     */
    private int position = 2;
    /**
     * 用户评价
     */
    public void yonghuPingJia() {
        // Maps position to the server rank: 2 gives "0" and 1 gives "1"; position is only ever set
        // to 1 or 2, so rank is never left empty.
        String rank = "";
        if (position == 1) {//差评
            rank = "1";
        } else if (position == 2) {//好评
            rank = "0";
        }
        String url = "http://203.0.113.10:803/index.php/api/user/uCommentS";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("rank", rank);
        params.addBodyParameter("content", et_qingshurupingjia.getText().toString());
        // imageurl holds the comma-joined names gathered by uploadTeasing, with a trailing comma,
        // or stays empty when no picture was uploaded.
        params.addBodyParameter("path", imageurl);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Success closes the screen. Any other retcode restores the submit listener
                    // removed in onClick so the user can retry, and shows the server's message. A
                    // parse failure only prints the trace and leaves submit detached.
                    if (retcode == 2000) {
                        UiUtils.showToast(PingJiaActivity.this, "评价成功!");
                        finish();
                    } else {
                        tv_pingjia_tijiapingjia.setOnClickListener(PingJiaActivity.this);
                        UiUtils.showToast(PingJiaActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商家评价
     */
    public void shangjiaPingJia() {
        // Same rank mapping and response handling as yonghuPingJia; only the endpoint differs, and
        // the seller is identified by the stored is_id instead of user_id.
        String rank = "";
        if (position == 1) {//差评
            rank = "1";
        } else if (position == 2) {//好评
            rank = "0";
        }
        String url = "http://203.0.113.10:803/index.php/api/seller/sCommentC";

        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("rank", rank);
        params.addBodyParameter("content", et_qingshurupingjia.getText().toString());
        params.addBodyParameter("path", imageurl);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        UiUtils.showToast(PingJiaActivity.this, "评价成功!");
                        finish();
                    } else {
                        tv_pingjia_tijiapingjia.setOnClickListener(PingJiaActivity.this);
                        UiUtils.showToast(PingJiaActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置适配器
     *
     */
    public void setAdapter() {
        // The adapter receives the same list object that clickToDelete and onActivityResult edit,
        // and notifyPic refreshes it after each change.
        adapter = new PublishPicAdapter(this, mPic);
        adapter.setOnDeletePicListener(this);
        gv_changjia_pingjia.setAdapter(adapter);
    }

    /**
     * 设置监听器
     *
     */
    public void setListener() {
        iv_pingjia_back.setOnClickListener(this);
        gv_changjia_pingjia.setOnItemClickListener(this);
        iv_chaping.setOnClickListener(this);
        iv_haoping.setOnClickListener(this);
        tv_pingjia_tijiapingjia.setOnClickListener(this);
    }

    /**
     * 初始化View
     *
     */
    public void initView() {
        et_qingshurupingjia = (EditText) findViewById(R.id.et_qingshurupingjia);
        tv_pingjia_tijiapingjia = (TextView) findViewById(R.id.tv_pingjia_tijiapingjia);
        tv_pingjia_dingdanhao = (TextView) findViewById(R.id.tv_pingjia_dingdanhao);
        iv_chaping = (ImageView) findViewById(R.id.iv_chaping);
        iv_haoping = (ImageView) findViewById(R.id.iv_haoping);
        iv_pingjia_back = (ImageView) findViewById(R.id.iv_pingjia_back);
        gv_changjia_pingjia = (GridView) findViewById(R.id.gv_changjia_pingjia);
        mPic = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pingjia_back://关闭Activity
                // Hides the keyboard first so it does not stay open after finish.
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘

                }
                finish();
                break;
            case R.id.iv_haoping:
                Glide.with(this).load(R.mipmap.xuanzhong).into(iv_haoping);
                Glide.with(this).load(R.mipmap.weixuan).into(iv_chaping);
                position = 2;//代表好评
                break;
            case R.id.iv_chaping:
                Glide.with(this).load(R.mipmap.xuanzhong).into(iv_chaping);
                Glide.with(this).load(R.mipmap.weixuan).into(iv_haoping);
                position = 1;//代表差评
                break;
            case R.id.tv_pingjia_tijiapingjia://提交评价
                // Empty text is refused before any upload starts.
                if (!TextUtils.isEmpty(et_qingshurupingjia.getText().toString())) {
                    tv_pingjia_tijiapingjia.setOnClickListener(null);//提交中不再响应,被拒时恢复
                    uploadTeasing();
                } else {
                    UiUtils.showToast(this, "请输入评价内容!");
                }
                break;
        }
    }

    @Override
    public void clickToDelete(int position) {
        // Removes by grid index, which equals the list index, then resyncs mSelctorSize so the
        // gallery cap grows again.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell just past the last picture opens the picker; taps on pictures do nothing
        // here. With two pictures, position 2 opens it.
        if (position == mPic.size()) {
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘

            }
            showSelectorPicDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    // The gallery screen returns its choices under "Images", and each path is
                    // appended after the existing ones.
                    List<String> images = extras.getStringArrayList("Images");
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            mPic.add(images.get(i));
                        }
                        mSelctorSize = mPic.size();
                        adapter.notifyPic(mPic);
                    }
                }
                break;
            case TO_CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to temFile through EXTRA_OUTPUT, so the path is taken from
                    // temFile rather than from data.
                    String path = temFile.getAbsolutePath();
                    mPic.add(path);
                    mSelctorSize = mPic.size();
                    adapter.notifyPic(mPic);
                }
                break;
        }
    }
    private String imageurl="";
    private int uploadIndex=0;
    /**
     * Receives upload results on the main thread; only what 152 is acted on.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 152:
                    try {
                        String result= (String)msg.obj;
                        JSONObject jsonObject=new JSONObject(result);
                        int retcode = jsonObject.getInt("retcode");
                        // Only the first entry's file name is kept. If the uploads return a.jpg
                        // and then b.jpg, imageurl becomes "a.jpg,b.jpg,". A non-2000 reply adds
                        // nothing for that picture but still continues the chain.
                        if(retcode==2000){
                            Gson gson=new Gson();
                            RenZhengImageBean renZhengImageBean = gson.fromJson(result, RenZhengImageBean.class);
                            RenZhengImageBean.DataBean dataBean = renZhengImageBean.getData().get(0);
                            String imageurls = dataBean.getFileName();

                            imageurl = imageurl + imageurls+",";
                        }
                        // Moves on to the next picture or, after the last one, posts the
                        // evaluation. A parse failure throws before this call, so the chain stops
                        // and nothing is posted.
                        uploadTeasing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    break;


            }
        }
    };
    /**
     * 上传图片
     *
     */
    private void uploadTeasing() {
        // uploadIndex and imageurl are never reset, so a retry after a rejected post finds every
        // picture already handled and posts straight away with the names gathered before.
        if (uploadIndex < mPic.size()) {
            // The index is advanced before decoding, so a file that cannot be decoded is skipped
            // by recursing to the next one. With no pictures, the else branch posts at once.
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(uploadIndex++));
            if (bitmap == null) {//无法解码的图片跳过
                uploadTeasing();
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Each picture is recompressed in memory to JPEG at quality 75 and sent as a stream;
            // the task reports back through handler.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());

            PhotoUploadTask put = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", is, this, handler);
            put.start();
        }else {
            if("1".equals(type)){//商家评价
                shangjiaPingJia();
            }else if("2".equals(type)){//用户评价
                yonghuPingJia();
            }

        }
    }
    /**
     * 开启相册
     *
     */
    private void showSelectorPicDialog() {
        // A new popup is built on each call and anchored at the bottom of the root view.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each capture gets a new file in the external storage root, named by FileUtils.
                temFile = new File(Environment.getExternalStorageDirectory(),
                        FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(temFile));
                PingJiaActivity.this.startActivityForResult(intent,
                        TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PingJiaActivity.this, PhotoGalleryActivity.class);
                // Caps the gallery at three pictures in total: with one already chosen, two more
                // can be picked.
                intent.putExtra("canSelectCount", 3 - mSelctorSize);
                PingJiaActivity.this.startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
