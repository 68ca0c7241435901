/*
 * Drives a manufacturer certification form: the user fills six text fields, picks a main business
 * category from a server-supplied list shown in a dropdown popup, and adds licence pictures
 * through a grid whose last cell opens a camera or gallery chooser. Pressing submit validates the
 * fields, then uploadTeasing walks mPic with uploadIndex, compressing each picture and handing it
 * to a PhotoUploadTask whose replies come back on handler. On success the handler appends the
 * returned file name to imageurl and starts the next upload. When uploadIndex reaches the end of
 * mPic, changjiaRenZheng posts the form with the collected names, and these callbacks share mPic,
 * mSelctorSize, uploadIndex, imageurl and temFile.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class ChangJiaRenZhengActivity extends Activity implements PublishPicAdapter.OnDeletePicListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gv_changjia_changjia;
    /**
     * Local file paths of the chosen pictures, in the order they were added; initView replaces
     * this list before setAdapter hands it to the grid adapter, and uploads follow the same order.
     */
    private List<String> mPic = new ArrayList<>();
    private View parentView;//选择图片弹窗的锚点视图
    /**
     * Destination file for the camera shot; it is set before the camera starts and read back in
     * onActivityResult, so it is kept in the saved instance state in case the activity is
     * recreated while the camera app is open.
     */
    private File temFile;
    private PopupWindow pop;
    private PublishPicAdapter adapter;
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    private static final int TO_CAMERA_REQUEST_CODE = 2;
    /**
     * Copy of mPic.size() refreshed after every add or delete; the gallery is told it may pick 3
     * minus this many pictures.
     */
    private int mSelctorSize = 0;
    private LinearLayout ll_renzheng;
    private ListView lv_renzheng;
    private RenZhengAdapter adapters;
    private ImageView iv_changjia_back;
    private TextView tv_changjia_renzheng;
    private EditText et_changjia_changjiamingcheng, et_changjia_pinpaimingcheng, et_changjia_suozaiweizhi, et_changjia_lianxidianhua, et_changjia_changjiajianjie;
    private TextView et_changjia_zhuyingfenlei;
    /**
     * Index of the next picture in mPic to upload; it advances before each upload starts and steps
     * back when the server rejects one, so a later submit retries that picture.
     */
    private int uploadIndex = 0;
    /**
     * Accumulates returned file names, each followed by a comma, e.g. "a.jpg,b.jpg," after two
     * uploads; the trailing comma is cut off when the form is posted.
     */
    private String imageurl = "";
    InputMethodManager imm;


    /**
     * Created on the main thread with its looper, so handleMessage runs there and the toast and
     * the next upload start on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 152 carries the upload reply as a JSON string in msg.obj; retcode 2000
                // means the picture was stored and the first data entry's file name is its server
                // name.
                case 152:
                    try {
                        String mJson = (String) msg.obj;
                        JSONObject json = new JSONObject(mJson);
                        if (json.getInt("retcode") == 2000) {
                            Gson mGson = new Gson();
                            RenZhengImageBean imageBean = mGson.fromJson(mJson, RenZhengImageBean.class);
                            String imageurls = imageBean.getData().get(0).getFileName();
                            imageurl = imageurl + imageurls + ",";
                        } else {
                            // Undoes the advance made in uploadTeasing and stops the chain, so the
                            // form is not posted; names already in imageurl are kept for the next
                            // submit.
                            uploadIndex--;
                            UiUtils.showToast(ChangJiaRenZhengActivity.this, json.getString("msg"));
                            return;
                        }
                        // Only reached on success: continues with the next picture, or posts the
                        // form once every picture is done.
                        uploadTeasing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState, so a camera result delivered
        // after recreation still finds the photo path.
        if (savedInstanceState != null) {
            temFile = (File) savedInstanceState.getSerializable("temFile");
        }
        parentView = getLayoutInflater().inflate(R.layout.activity_chang_jia_ren_zheng, null);
        setContentView(parentView);
        // initView must run first: setListener and setAdapter use the views it looks up, and
        // setAdapter hands the grid the list initView creates.
        initView();
        imm= ( InputMethodManager )
		getSystemService( INPUT_METHOD_SERVICE);
        setListener();
        setAdapter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("temFile", temFile);
    }

    public void setAdapter() {
        //图片九宫格
        adapter = new PublishPicAdapter(this, mPic);
        adapter.setOnDeletePicListener(this);
        gv_changjia_changjia.setAdapter(adapter);
    }

    public void setListener() {
        iv_changjia_back.setOnClickListener(this);
        gv_changjia_changjia.setOnItemClickListener(this);
        tv_changjia_renzheng.setOnClickListener(this);
        et_changjia_zhuyingfenlei.setOnClickListener(this);
    }

    public void initView() {
        ll_renzheng = (LinearLayout) findViewById(R.id.ll_renzheng);
        et_changjia_zhuyingfenlei = (TextView) findViewById(R.id.et_changjia_zhuyingfenlei);
        et_changjia_changjiamingcheng = (EditText) findViewById(R.id.et_changjia_changjiamingcheng);
        et_changjia_pinpaimingcheng = (EditText) findViewById(R.id.et_changjia_pinpaimingcheng);
        et_changjia_suozaiweizhi = (EditText) findViewById(R.id.et_changjia_suozaiweizhi);
        et_changjia_lianxidianhua = (EditText) findViewById(R.id.et_changjia_lianxidianhua);
        et_changjia_changjiajianjie = (EditText) findViewById(R.id.et_changjia_changjiajianjie);
        tv_changjia_renzheng = (TextView) findViewById(R.id.tv_changjia_renzheng);
        gv_changjia_changjia = (GridView) findViewById(R.id.gv_changjia_changjia);
        iv_changjia_back = (ImageView) findViewById(R.id.iv_changjia_back);
        mPic = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changjia_back://返回
            	if(imm.isActive()){//强制收起键盘
            		   imm.hideSoftInputFromWindow (this.getWindow().getDecorView().
            		              getWindowToken(), 0); 
            		  }
                finish();
                break;
            case R.id.tv_changjia_renzheng://提交认证
                // Fields are checked in form order and only the first empty one is reported; all
                // six must be non-empty before the upload and submission chain starts.
                if (!TextUtils.isEmpty(et_changjia_changjiamingcheng.getText().toString())) {
                    if (!TextUtils.isEmpty(et_changjia_pinpaimingcheng.getText().toString())) {
                        if (!TextUtils.isEmpty(et_changjia_suozaiweizhi.getText().toString())) {
                            if (!TextUtils.isEmpty(et_changjia_zhuyingfenlei.getText().toString())) {
                                if (!TextUtils.isEmpty(et_changjia_lianxidianhua.getText().toString())) {
                                    if (!TextUtils.isEmpty(et_changjia_changjiajianjie.getText().toString())) {
                                        // Starts the chain at uploadIndex; with no pictures, or
                                        // with all already uploaded by an earlier attempt, it
                                        // posts the form at once.
                                        uploadTeasing();
                                    } else {
                                        UiUtils.showToast(ChangJiaRenZhengActivity.this, "一句话简介不能为空!");
                                    }
                                } else {
                                    UiUtils.showToast(ChangJiaRenZhengActivity.this, "联系电话不能为空!");
                                }
                            } else {
                                UiUtils.showToast(ChangJiaRenZhengActivity.this, "主营分类不能为空!");
                            }
                        } else {
                            UiUtils.showToast(ChangJiaRenZhengActivity.this, "所在位置不能为空!");
                        }
                    } else {
                        UiUtils.showToast(ChangJiaRenZhengActivity.this, "品牌名称不能为空!");
                    }
                } else {
                    UiUtils.showToast(ChangJiaRenZhengActivity.this, "厂家名称不能为空!");
                }
                break;
            case R.id.et_changjia_zhuyingfenlei:
            	if(imm.isActive()){//强制收起键盘
          		   imm.hideSoftInputFromWindow (this.getWindow().getDecorView().
          		              getWindowToken(), 0); 
          		  }
                requestZhuYingFenLei();
                break;
        }
    }

    public void requestZhuYingFenLei() {
        String URL = "http://203.0.113.10:803/index.php/api/seller/major_business";
        // Fetches the category list with a GET request; only retcode 2000 opens the popup, while
        // any other reply or a parse error leaves the field unchanged.
        RequestData.GetRequest(URL, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("retcode") == 2000) {
                        Gson mGson = new Gson();
                        RenZhengBean renZhengBean = mGson.fromJson(result, RenZhengBean.class);
                        // The data field is a plain list of category names, which both the list
                        // adapter and the row click handler index by position.
                        List<String> dataBean = renZhengBean.getData();
                        setRenZheng(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setRenZheng(final List<String> dataBean) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.renzheng_popuwindow, null);

        // The popup is as wide as the ll_renzheng row it drops down from and only as tall as its
        // content.
        final PopupWindow window = new PopupWindow(contentView, ll_renzheng.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_renzheng = (ListView) contentView.findViewById(R.id.lv_renzheng);
        adapters = new RenZhengAdapter(this, dataBean);
        lv_renzheng.setAdapter(adapters);

        lv_renzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a row copies that category name into the field that is validated and
                // posted as major_business, then closes the popup.
                et_changjia_zhuyingfenlei.setText(dataBean.get(position));
                window.dismiss();
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it; PopupWindow relies on the background drawable set below for outside-touch dismissal.
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        int[] location = new int[2];
        ll_renzheng.getLocationOnScreen(location);

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(cd);
        window.showAsDropDown(ll_renzheng, 0, 0);


    }

    @Override
    public void clickToDelete(int position) {
        // Removes the picture at the grid position the adapter reports, then resyncs mSelctorSize,
        // so removing one of three pictures lets the gallery offer one pick again.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }

    //加号的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Picture cells occupy positions 0 to mPic.size()-1, so the plus cell sits at mPic.size();
        // with two pictures, tapping position 2 opens the chooser and taps on pictures do nothing
        // here.
        if (position == mPic.size()) {
        if(imm.isActive()){//强制收起键盘
    		   imm.hideSoftInputFromWindow (this.getWindow().getDecorView().
    		              getWindowToken(), 0); 
    		  }
            showSelectorPicDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GALLERY_REQUEST_CODE:

                if (resultCode == RESULT_OK && data != null) {
                    // The gallery returns its choices as the "Images" string list; they are
                    // appended after the existing pictures, never replacing them.
                    List<String> images = data.getExtras().getStringArrayList("Images");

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
                    // The camera writes to the file given as EXTRA_OUTPUT, so no data intent is
                    // read; the path of temFile is added as a picture.
                    String path = temFile.getAbsolutePath();
                    mPic.add(path);
                    mSelctorSize = mPic.size();
                    adapter.notifyPic(mPic);
                }
                break;
        }
    }


    //逐张上传图片到服务器，全部上传后提交认证
    private void uploadTeasing() {
        if (uploadIndex < mPic.size()) {
            // The post-increment moves past this picture before its upload starts, so the
            // handler's success path can call this method again to reach the next one.
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(uploadIndex++));
            // A file that cannot be decoded is skipped and the next picture tried at once; if it
            // was the last, the form is posted without it.
            if (bitmap == null) {
                uploadTeasing();
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each picture is re-encoded in memory as JPEG at quality 75 and sent as a stream,
            // whatever its original format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            InputStream inputStream = new ByteArrayInputStream(out.toByteArray());
            PhotoUploadTask task = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", inputStream, ChangJiaRenZhengActivity.this, handler);
            task.start();
        } else {
            // Reached once uploadIndex equals mPic.size(), including on the first call when no
            // picture was chosen.
            changjiaRenZheng();
        }
    }

    //  厂家认证
    public void changjiaRenZheng() {
        String URL = "http://203.0.113.10:803/index.php/api/company/identyCompany";
        RequestParams params = new RequestParams();
        // The user id comes from SpUtils under "user_id"; an absent value is sent as an empty
        // string.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("company_name", et_changjia_changjiamingcheng.getText().toString());
        params.addBodyParameter("brand_name", et_changjia_pinpaimingcheng.getText().toString());
        params.addBodyParameter("addr", et_changjia_suozaiweizhi.getText().toString());
        params.addBodyParameter("major_business", et_changjia_zhuyingfenlei.getText().toString());
        params.addBodyParameter("mobile", et_changjia_lianxidianhua.getText().toString());
        params.addBodyParameter("abstract", et_changjia_changjiajianjie.getText().toString());
        // The licence field is omitted when no upload succeeded; otherwise the trailing comma is
        // dropped, e.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
        if (!TextUtils.isEmpty(imageurl)) {
            params.addBodyParameter("licence", imageurl.substring(0, imageurl.length() - 1));
        }
        RequestData.Postrequest(params, URL, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Retcode 2000 closes the form and shows the server message; any other code
                    // only shows the message, leaving the form and uploaded names in place for
                    // another submit.
                    if (json.getInt("retcode") == 2000) {
                        ChangJiaRenZhengActivity.this.finish();
                        UiUtils.showToast(ChangJiaRenZhengActivity.this, json.getString("msg"));
                    } else {
                        UiUtils.showToast(ChangJiaRenZhengActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示选择图片的对话框（拍照、相册）
    private void showSelectorPicDialog() {
        // A new chooser popup is built on every plus-cell tap, replacing the reference in pop that
        // the button handlers dismiss.
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {     //拍照
            public void onClick(View v) {
                // Names a new file in the external storage root for this shot and keeps it in
                // temFile, which onActivityResult reads when the camera returns.
                temFile = new File(Environment.getExternalStorageDirectory(),
                        FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });

        // Returning false lets every touch reach the popup's normal handling, including
        // outside-touch dismissal.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() { //图册
            public void onClick(View v) {
                Intent intent = new Intent(ChangJiaRenZhengActivity.this, PhotoGalleryActivity.class);
                // With one picture already chosen the gallery is told it may pick two more,
                // keeping the total at three.
                intent.putExtra("canSelectCount", 3 - mSelctorSize);    //剩余可选择的数量
                startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {     //取消
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
