/*
 * Collects a shop certification form and submits it. The form holds store name, brand, location, a
 * main category picked from a server list, phone, a one-line summary, a mall or shop choice, and
 * licence pictures. Pictures come from the camera or a gallery picker through onActivityResult
 * into mPic, which the grid adapter shares. Submitting first checks every field, then uploads the
 * pictures one at a time: uploadTeasing starts an upload for mPic[uploadIndex], and the handler
 * appends the returned file name to imageurl and calls uploadTeasing again. Once the index passes
 * the last picture, changjiaRenZheng posts the form with the comma-joined names, and while
 * uploadIndex is above zero a chain is in progress.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.RenZhengAdapter;
import com.solvevan.aishangjie.entity.RenZhengBean;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家认证少店铺认证
 */
public class RenZhengDianPuActivity extends Activity implements PublishPicAdapter.OnDeletePicListener
        , AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes that route results in onActivityResult: 1 for the gallery picker, 2 for the
     * camera.
     */
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    private static final int TO_CAMERA_REQUEST_CODE = 2;
    private ImageView iv_dianpurenzheng_back, iv_dianpu;
    private ImageView iv_shangchang;
    private TextView et_changjia_zhuyingfenlei;
    private EditText et_changjia_changjiamingcheng;
    private EditText et_changjia_pinpaimingcheng;
    private EditText et_changjia_suozaiweizhi;
    private EditText et_changjia_lianxidianhua;
    private EditText et_changjia_changjiajianjie;
    private TextView tv_changjia_renzheng;
    private GridView gv_changjia_changjia;
    /**
     * Paths of the chosen pictures. initView replaces this list, so setAdapter must run after it
     * for the adapter and this activity to share one instance.
     */
    private List<String> mPic = new ArrayList<String>();
    private PublishPicAdapter adapter;
    /**
     * Count of chosen pictures, kept equal to mPic.size() after every add or delete; the gallery
     * picker is allowed 3 minus this.
     */
    private int mSelctorSize = 0;
    private PopupWindow pop;
    /**
     * File the camera writes into. It is set just before the capture intent so that the result
     * handler can read its path, because that result carries no path.
     */
    private File temFile;
    private View parentView;
    /**
     * Index of the next picture to upload; a nonzero value means an upload chain is running, and
     * it blocks a second submit.
     */
    private int uploadIndex = 0;
    /**
     * Chosen store type: -1 when none is chosen, 3 after tapping the shop image, 2 after tapping
     * the mall image; it is mapped to store_rank on submit.
     */
    private int position = -1;
    private LinearLayout ll_dianpu_renzheng;
    private ListView lv_renzheng;
    private RenZhengAdapter adapters;

    InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept as parentView so that the picture menu can be shown at its
        // bottom.
        parentView = getLayoutInflater().inflate(R.layout.activity_renzhengdianpu_activity, null);
        setContentView(parentView);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        setListener();
        // Comes after initView because initView assigns the grid and a fresh mPic, both of which
        // the adapter must hold.
        setAdapter();

    }

    /*
     设置适配器
     */
    public void setAdapter() {
        adapter = new PublishPicAdapter(this, mPic);
        adapter.setOnDeletePicListener(this);
        gv_changjia_changjia.setAdapter(adapter);
    }

    /*
    注册监听
    */
    public void setListener() {
        gv_changjia_changjia.setOnItemClickListener(this);
        tv_changjia_renzheng.setOnClickListener(this);
        iv_dianpurenzheng_back.setOnClickListener(this);
        iv_shangchang.setOnClickListener(this);
        iv_dianpu.setOnClickListener(this);
        et_changjia_zhuyingfenlei.setOnClickListener(this);
    }

    /*
    初始化控件
     */
    public void initView() {
        ll_dianpu_renzheng = (LinearLayout) findViewById(R.id.ll_dianpu_renzheng);
        iv_dianpu = (ImageView) findViewById(R.id.iv_dianpu);
        iv_shangchang = (ImageView) findViewById(R.id.iv_shangchang);
        et_changjia_zhuyingfenlei = (TextView) findViewById(R.id.et_dianpu_zhuyingfenlei);
        et_changjia_changjiamingcheng = (EditText) findViewById(R.id.et_dianpu_dianpumingcheng);
        et_changjia_pinpaimingcheng = (EditText) findViewById(R.id.et_dianpu_pinpaimingcheng);
        et_changjia_suozaiweizhi = (EditText) findViewById(R.id.et_dianpu_suozaiweizhi);
        et_changjia_lianxidianhua = (EditText) findViewById(R.id.et_dianpu_lianxidianhua);
        et_changjia_changjiajianjie = (EditText) findViewById(R.id.et_dianpu_jianjie);
        tv_changjia_renzheng = (TextView) findViewById(R.id.tv_dianpu_renzheng);
        gv_changjia_changjia = (GridView) findViewById(R.id.gv_dianpu_dianpu);
        mPic = new ArrayList<String>();
        iv_dianpurenzheng_back = (ImageView) findViewById(R.id.iv_dianpurenzheng_back);
    }


    /*
   点击事件
    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dianpurenzheng_back:
                finish();
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.et_dianpu_zhuyingfenlei://主营分类
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Each tap fetches the category list again and opens a new popup.
                requestZhuYingFenLei();
                break;
            case R.id.iv_dianpu://点击事件为店铺
                // Swaps the selected and unselected images so that only one option looks chosen.
                position = 3;
                Glide.with(this).load(R.mipmap.weixuan).into(iv_shangchang);
                Glide.with(this).load(R.mipmap.xuanzhong).into(iv_dianpu);
                break;
            case R.id.iv_shangchang://点我事件为商城
                position = 2;
                Glide.with(this).load(R.mipmap.weixuan).into(iv_dianpu);
                Glide.with(this).load(R.mipmap.xuanzhong).into(iv_shangchang);
                break;
            case R.id.tv_dianpu_renzheng://认证
                // The checks run in this order and stop at the first empty field; text is not
                // trimmed, so a field of spaces passes.
                if (TextUtils.isEmpty(et_changjia_changjiamingcheng.getText().toString())) {
                    UiUtils.showToast(this, "店铺名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_changjia_pinpaimingcheng.getText().toString())) {
                    UiUtils.showToast(this, "品牌名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_changjia_suozaiweizhi.getText().toString())) {
                    UiUtils.showToast(this, "所在位置不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_changjia_zhuyingfenlei.getText().toString())) {
                    UiUtils.showToast(this, "主营分类不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_changjia_lianxidianhua.getText().toString())) {
                    UiUtils.showToast(this, "联系电话不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_changjia_changjiajianjie.getText().toString())) {
                    UiUtils.showToast(this, "一句话简介不能为空!");
                    return;
                }
                if (position == -1) {
                    UiUtils.showToast(this, "请选择商城或店铺");
                    return;
                }
                // While a chain is running, further taps are ignored until it finishes or fails;
                // both outcomes reset uploadIndex to 0.
                if (uploadIndex > 0) {//图片还在上传
                    return;
                }
                // Cleared so that names from an earlier attempt are not sent again.
                imageurl = "";
                uploadTeasing();
                break;
        }
    }

    /*
     请求主营分类数据
      */
    public void requestZhuYingFenLei() {
        String url = "http://203.0.113.10:803/index.php/api/seller/major_business";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    Log.e("商家主营分类", string);
                    JSONObject object = new JSONObject(string);
                    int reCode = object.getInt("retcode");
                    // Only retcode 2000 opens the popup; other codes and unparsable JSON leave the
                    // category field unchanged.
                    if (reCode == 2000) {
                        Gson gson = new Gson();
                        RenZhengBean renZhengBean = gson.fromJson(string, RenZhengBean.class);
                        setRenZheng(renZhengBean.getData());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
     popuwind展示
      */
    public void setRenZheng(final List<String> dataBean) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.renzheng_popuwindow, null);
        // The popup is as wide as the category row's measured width and hangs directly below it.
        final PopupWindow window = new PopupWindow(view, ll_dianpu_renzheng.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_renzheng = (ListView) view.findViewById(R.id.lv_renzheng);
        adapters = new RenZhengAdapter(this, dataBean);
        lv_renzheng.setAdapter(adapters);
        lv_renzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text goes into the field that the submit check and major_business
                // both read.
                et_changjia_zhuyingfenlei.setText(dataBean.get(position));
                window.dismiss();
            }
        });
        // Being focusable and outside-touchable with a background set lets a tap outside or the
        // back key dismiss the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_dianpu_renzheng.getLocationOnScreen(location);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(cd);

        window.showAsDropDown(ll_dianpu_renzheng, 0, 0);
    }

    @Override
    public void clickToDelete(int position) {
        // Deleting recalculates mSelctorSize, so the gallery may offer that slot again.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);

    }

    /*
    adatper点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the cell at index mPic.size(), one past the last picture, opens the picker; taps on
        // pictures do nothing here. The parameter position shadows the store-type field.
        if (position == mPic.size()) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showSelectorPicDialog();

        }

    }

    /**
     * 接受路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns paths under the Images extra; they are appended, so
                    // earlier picks stay.
                    List<String> images = data.getExtras().getStringArrayList(
                            "Images");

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
                if (resultCode == RESULT_OK) {
                    // The photo is read from temFile, because the capture was asked to write
                    // there; a canceled capture adds nothing.
                    String path = temFile.getAbsolutePath();
                    mPic.add(path);
                    mSelctorSize = mPic.size();

                    adapter.notifyPic(mPic);
                }
                break;
        }
    }

    /**
     * Accumulates uploaded file names, each followed by a comma; after two uploads it holds
     * a.jpg,b.jpg, and the submit strips the final comma to send a.jpg,b.jpg.
     */
    private String imageurl = "";

    /*
    上传图片
    */
    private void uploadTeasing() {

        // Example with two pictures: index 0 uploads and becomes 1, and the reply re-enters here
        // and uploads index 1. The next reply finds 2 equal to the size, resets the index and
        // submits. With no pictures the form is sent at once with an empty licence.
        if (uploadIndex < mPic.size()) {

            Bitmap bitmap = BitmapFactory.decodeFile(mPic
                    .get(uploadIndex++));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each picture is re-encoded in memory as JPEG at quality 75 and handed to the upload
            // task along with this activity's handler for the reply.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            PhotoUploadTask put = new PhotoUploadTask(
                    "http://203.0.113.10:803/index.php/api/api/fileUpload", is, RenZhengDianPuActivity.this, handler);
            put.start();
        } else {
            // Resetting before the submit lets a later submit start a new chain.
            uploadIndex = 0;
            changjiaRenZheng();
        }

    }

    /*
   上传商家认证
     */
    public void changjiaRenZheng() {
        String url = "http://203.0.113.10:803/index.php/api/seller/identySeller";
        RequestParams params = new RequestParams();
        // uid comes from stored preferences under user_id, with an empty string when absent.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("store_name", et_changjia_changjiamingcheng.getText().toString());
        params.addBodyParameter("brand_name", et_changjia_pinpaimingcheng.getText().toString());
        params.addBodyParameter("addr", et_changjia_suozaiweizhi.getText().toString());
        params.addBodyParameter("major_business", et_changjia_zhuyingfenlei.getText().toString());
        params.addBodyParameter("mobile", et_changjia_lianxidianhua.getText().toString());
        params.addBodyParameter("abstract", et_changjia_changjiajianjie.getText().toString());
        // 去掉末尾的逗号
        params.addBodyParameter("licence", imageurl.isEmpty() ? "" : imageurl.substring(0, imageurl.length() - 1));
        // Shop (3) sends store_rank 1 and mall (2) sends store_rank 2; the submit check ensures
        // one of them was chosen.
        if (position == 2) {
            params.addBodyParameter("store_rank", "2");
        } else if (position == 3) {
            params.addBodyParameter("store_rank", "1");
        }
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int retCode = object.getInt("retcode");
                    // Both outcomes toast the server's msg; only retcode 2000 also closes the
                    // screen.
                    if (retCode == 2000) {
                        finish();
                        UiUtils.showToast(RenZhengDianPuActivity.this, object.getString("msg"));
                    } else {
                        UiUtils.showToast(RenZhengDianPuActivity.this, object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /*
    图片上传回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 152:
                    try {
                        // Messages with what 152 carry the upload reply text.
                        String str = (String) msg.obj;
                        JSONObject object = new JSONObject(str);
                        int retCode = object.getInt("retcode");
                        // A reply other than 2000 adds no name, but the chain still moves on to
                        // the next picture.
                        if (retCode == 2000) {
                            Gson gson = new Gson();
                            RenZhengImageBean bean = gson.fromJson(str, RenZhengImageBean.class);
                            List<RenZhengImageBean.DataBean> data = bean.getData();
                            // Only the first returned file name is used for each upload.
                            String imageurl1 = data.get(0).getFileName();
                            imageurl = imageurl + imageurl1 + ",";
                        }
                        // Re-entering uploadTeasing drives the next upload or the final submit.
                        uploadTeasing();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as bad JSON or an empty data list, ends the chain and
                        // clears uploadIndex so that submit can be tried again.
                        uploadIndex = 0;
                    }

                    handler.sendEmptyMessage(2);
                    break;

                default:
                    break;
            }
        }
    };

    private void showSelectorPicDialog() {
        pop = new PopupWindow(RenZhengDianPuActivity.this);
        View view = getLayoutInflater()
                .inflate(R.layout.item_popupwindows, null);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // close the menu.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new file name on external storage for each capture; its path is read back in
                // onActivityResult.
                temFile = new File(Environment.getExternalStorageDirectory(),
                        FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));

                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RenZhengDianPuActivity.this, PhotoGalleryActivity.class);
                // Tells the picker how many of three slots remain, e.g. 2 when one picture is
                // already chosen.
                intent.putExtra("canSelectCount", 3 - mSelctorSize);
                startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

}
