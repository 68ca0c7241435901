/*
 * Lets the user write a text post, attach pictures taken with the camera or picked from a gallery
 * screen, and publish it. Picture paths collect in mPic, which the grid adapter shares and which
 * delete callbacks and activity results keep in step. Pressing publish starts a chain:
 * uploadTeasing compresses and uploads one picture at a time. The handler's message 152 records
 * each returned file name and calls uploadTeasing again. Once every picture has been tried,
 * querenFaBu posts the text and the joined file names, and the screen closes on success.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.UserInfosBean;
import com.solvevan.aishangjie.photo.FileUtils;
import com.solvevan.aishangjie.photo.PhotoGalleryActivity;
import com.solvevan.aishangjie.photo.PhotoUploadTask;
import com.solvevan.aishangjie.photo.PublishPicAdapter;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuActivity extends Activity implements View.OnClickListener, PublishPicAdapter.OnDeletePicListener, AdapterView.OnItemClickListener {
    private ImageView iv_pingjia_back;
    private TextView tv_pingjia_tijiao;
    private EditText et_pingjia;
    private MyGridView gv_pingjia;
    private PublishPicAdapter adapter;
    /**
     * Absolute paths of the attached pictures, in the order added. After setAdapter the adapter
     * holds this same list, so every change here is followed by notifyPic.
     */
    private List<String> mPic = new ArrayList<>();
    /**
     * Mirrors mPic.size() after every add or delete, and feeds the gallery limit in
     * showSelectorPicDialog.
     */
    private int mSelctorSize = 0;
    private View parentView;
    InputMethodManager imm;

    private static final int TO_GALLERY_REQUEST_CODE = 1;//相册选择
    private static final int TO_CAMERA_REQUEST_CODE = 2;//拍照
    /**
     * File the camera is asked to write to. It is set in the camera button handler and read back
     * in onActivityResult for TO_CAMERA_REQUEST_CODE.
     */
    private File temFile;
    private TextView tv_dongtai_querenfabu;
    private ImageView iv_dongtaifabu_back;
    /**
     * Uploaded file names, each followed by a comma, for example "a.jpg,b.jpg,". querenFaBu drops
     * the final comma before sending.
     */
    private String imageurl = "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Carries one upload reply as a JSON string in msg.obj.
                case 152:
                    try {

                        String s = (String) msg.obj;
                        int retcode = new JSONObject(s).getInt("retcode");
                        // Only a retcode of 2000 adds a name, taken from the first entry of data.
                        if (retcode == 2000) {
                            Gson gson=new Gson();
                            UserInfosBean userInfosBean=gson.fromJson(s,UserInfosBean.class);
                            UserInfosBean.DataBean dataBean=userInfosBean.getData().get(0);
                            String picString=dataBean.getFileName();
                            imageurl=imageurl+picString+",";
                        }
                        // This is called whatever the retcode is, so a rejected picture is skipped
                        // and the chain moves on. If parsing throws first, this call is skipped,
                        // and no further upload or publish happens for this press.
                        uploadTeasing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    break;

                default:
                    break;
            }
        }
    };
    private PopupWindow pop;
    /**
     * Index of the next picture to upload. It only grows, one step per uploadTeasing call that
     * finds a picture.
     */
    private int uploadIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because showSelectorPicDialog anchors the popup to it.
        parentView=getLayoutInflater().inflate(R.layout.activity_fa_bu,null);
        setContentView(parentView);
        initView();
        setListener();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run after initView, which replaces mPic, so the adapter is built over the list the
        // rest of the class edits.
        setAdapter();
    }

    public void setListener(){
        tv_dongtai_querenfabu.setOnClickListener(this);
        gv_pingjia.setOnItemClickListener(this);
        iv_dongtaifabu_back.setOnClickListener(this);
    }

    public void setAdapter(){
        adapter = new PublishPicAdapter(this,mPic);
        adapter.setOnDeletePicListener(this);
        gv_pingjia.setAdapter(adapter);
    }

    public void initView(){
        tv_dongtai_querenfabu = (TextView) findViewById(R.id.tv_dongtai_querenfabu);
        et_pingjia = (EditText) findViewById(R.id.et_dongtai_dongtaifabu);
        gv_pingjia = (MyGridView) findViewById(R.id.gv_dongtai_dongtaifabu);
        // Replaces the list made at the field declaration. That is harmless only because the
        // adapter is created later.
        mPic = new ArrayList<>();
        iv_dongtaifabu_back = (ImageView) findViewById(R.id.iv_dongtaifabu_back);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the picture count is the cell just past the last picture. Only that
        // cell opens the picker, after hiding the keyboard.
        if (position == mPic.size()) {
            if (imm.isActive()){
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
            }
            showSelectorPicDialog();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_dongtaifabu_back:
                finish();
                break;
            case R.id.tv_dongtai_querenfabu:
                // Publishing needs non-empty text. Pictures alone are not enough.
                if (!TextUtils.isEmpty(et_pingjia.getText().toString())) {
                 uploadTeasing();
                }else {
                    UiUtils.showToast(this,"请输入发布内容！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        Bundle b = data.getExtras();
                        // The gallery screen returns the chosen paths under "Images". Each one is
                        // appended after the pictures already attached.
                        List<String> images  = b.getStringArrayList("Images");
                        if (images != null && images.size() > 0){
                            for (int i = 0; i < images.size(); i++) {
                                mPic.add(images.get(i));
                            }
                            // For example, with 1 picture attached and 2 returned, the size
                            // becomes 3.
                            mSelctorSize = mPic.size();
                            adapter.notifyPic(mPic);
                        }

                    }
                }


                break;
            case TO_CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no path, so the path of the file chosen before
                    // launch is used.
                    mPic.add(temFile.getAbsolutePath());
                    mSelctorSize = mPic.size();
                    adapter.notifyPic(mPic);
                }
                break;
        }

    }

    // 逐张上传图片，全部上传完后发布
    private void uploadTeasing() {
        // With no pictures, uploadIndex 0 is not below size 0, so the post is published at once.
        if (uploadIndex<mPic.size()) {
            // The index is read, then advanced, so the next call moves to the next picture.
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(uploadIndex++));
            //转为byte流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //进行压缩，并将数据保存到baos流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            //得到baos字节输入流
            ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
            // The task gets the handler, and the handler's 152 case continues the chain.
            PhotoUploadTask uploadTask = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", is, this, handler);
            uploadTask.start();
        } else {
            // Reached once every picture has been tried, from the handler's last reply or from a
            // press with no pictures.
            querenFaBu();
        }
    }

    //去发布
    public void querenFaBu(){
        String url = "http://203.0.113.10:803/index.php/api/user/addDynamic";
        RequestParams params = new RequestParams();
        // The user id comes from SpUtils and is "" when none is stored.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("content", et_pingjia.getText().toString());
        if (!TextUtils.isEmpty(imageurl)) {
        // Strips the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg". When no upload
        // succeeded, no path field is sent.
        params.addBodyParameter("path", imageurl.substring(0, imageurl.length() - 1));
        }
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    int retcode=new JSONObject(string).getInt("retcode");
                    // Only retcode 2000 closes the screen. Any other code leaves it open with no
                    // message.
                    if (retcode==2000){
                        UiUtils.showToast(FaBuActivity.this,"发布成功!");
                            finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSelectorPicDialog() {
        // A new popup is built on every tap of the add cell. The field keeps only the latest one,
        // for the button handlers to dismiss.
        pop =new PopupWindow(this);//popupwindow对象
        View view=getLayoutInflater().inflate(R.layout.item_popupwindows,null);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置宽度
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set, along with focusable and outside-touchable, so a touch
        // outside the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM,0,0);
        Button bt1 =(Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 =(Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 =(Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name comes from FileUtils, under external storage. It is stored in
                // temFile before launching, because the result handler reads it back.
                temFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaBuActivity.this, PhotoGalleryActivity.class);
                // The gallery may pick up to 3 minus the pictures already attached. For example, 1
                // attached allows 2 more.
                intent.putExtra("canSelectCount",3 - mSelctorSize);
                startActivityForResult(intent,TO_GALLERY_REQUEST_CODE);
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
    @Override
    public void clickToDelete(int position) {
        // Removes the picture at the adapter's position, then refreshes the count so the gallery
        // limit grows back.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }
}
