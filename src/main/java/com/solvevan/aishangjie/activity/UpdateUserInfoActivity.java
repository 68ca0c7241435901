/*
 * Lets the signed-in user view and edit a nickname and profile picture. The profile is loaded by
 * the "user_id" value in SpUtils, filling the text field and the fields head_pic and birthday.
 * Tapping the avatar opens a popup leading to the camera or gallery, then a 150x150 square crop,
 * then a JPEG upload through PhotoUploadTask. That task answers the handler, which stores the
 * returned file name in head_pic and shows it. Saving posts uid, head_pic, birthday and the edited
 * nickname together.
 */
package com.solvevan.aishangjie.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.UserInfoBean;
import com.solvevan.aishangjie.entity.UserInfosBean;
import com.solvevan.aishangjie.utils.PhotoUploadTask;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for onActivityResult. The crop request is launched only from the camera and
     * gallery results.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;//拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;//结果

    private CircleImageView civ_bianji_image;
    private EditText et_bianji_username;
    private ImageView iv_back;
    private TextView tv_nicheng;
    private View parentView;
    private PopupWindow pop;
    private Button choosePhoto;
    private Button takePhoto;
    private Button cancel;
    private Button btn_ok;


    //启动相机
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * Stays null until a load finds a non-empty picture or an upload succeeds. Its current value,
     * whatever it is, is sent on save.
     */
    private String head_pic;
    /**
     * Copied from the loaded profile and sent back unchanged on save, since nothing on this screen
     * edits it.
     */
    private String birthday;

    /**
     * The retcode is checked before parsing, so only a 2000 response replaces head_pic and the
     * image. Other codes leave both unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 152:
                    String info = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        int retcode = jsonObject.getInt("retcode");
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            UserInfosBean userInfosBean = gson.fromJson(info, UserInfosBean.class);
                            List<UserInfosBean.DataBean> data = userInfosBean.getData();
                            // Takes the first entry's file name. An empty list throws
                            // IndexOutOfBoundsException, which the JSONException catch does not
                            // cover.
                            head_pic = data.get(0).getFileName();

                            setImageInfo(head_pic);
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_update_user_info, null);
        setContentView(parentView);
        initView();
        setListener();
        // The load starts after the views are bound, because its callback writes into the image
        // and text views.
        getUserInfo();
    }

    /**
     * 请求信息
     */
    public void getUserInfo() {
        String url = "http://203.0.113.10:803/index.php/api/user/showProfile";

        RequestParams requestData = new RequestParams();
        // The uid comes from the "user_id" key, and the same key is read again on save.
        requestData.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));

        RequestData.Postrequest(requestData, url, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        UserInfoBean userInfoBean = gson.fromJson(data, UserInfoBean.class);
                        // Here data is a single object, not a list.
                        UserInfoBean.DataBean dataBean = userInfoBean.getData();
                        // birthday is recorded before the picture check, so it is kept in both
                        // branches.
                        birthday = dataBean.getBirthday();
                        // An empty head_pic shows the placeholder and leaves the field as it was.
                        if (TextUtils.isEmpty(dataBean.getHead_pic())) {
                            Glide.with(UpdateUserInfoActivity.this).load(R.mipmap.gerenzhongxin).into(civ_bianji_image);
                            et_bianji_username.setText(dataBean.getNickname());
                        } else {
                            UpdateUserInfoActivity.this.head_pic = dataBean.getHead_pic();
                            Glide.with(UpdateUserInfoActivity.this).load("http://203.0.113.10:803/" + dataBean.getHead_pic()).into(civ_bianji_image);
                            et_bianji_username.setText(dataBean.getNickname());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener() {
        civ_bianji_image.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_bianjiziliao_back);
        civ_bianji_image = (CircleImageView) findViewById(R.id.civ_bianji_image);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        et_bianji_username = (EditText) findViewById(R.id.et_bianji_username);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }


    /**
     * 更改用户昵称
     */
    void updateUserame() {
        // An empty nickname shows a toast and sends no request.
        if (TextUtils.isEmpty(et_bianji_username.getText().toString())) {
            UiUtils.showToast(this, "用户昵称不能为空!");
        } else {
            RequestParams requestData = new RequestParams();
            requestData.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
            // head_pic and birthday come from whatever the load and upload left in the fields, so
            // unchanged values are resent.
            requestData.addBodyParameter("head_pic", head_pic);
            requestData.addBodyParameter("birthday", birthday);
            requestData.addBodyParameter("nickname", et_bianji_username.getText().toString());
            String url = "http://203.0.113.10:803/index.php/api/user/personalProfile";
            RequestData.Postrequest(requestData, url, new RequestData.Callback() {
                @Override
                public void requestData(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int retcode = jsonObject.getInt("retcode");
                        // Only retcode 2000 closes the screen. Other codes and bad JSON leave it
                        // open with no message.
                        if (retcode == 2000) {
                            UiUtils.showToast(UpdateUserInfoActivity.this, "修改成功!");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One listener handles both the page views and the popup buttons, which show() registers.
        switch (v.getId()) {
            case R.id.iv_bianjiziliao_back:
                finish();
                break;
            case R.id.civ_bianji_image:
                show();
                break;
            case R.id.btn_ok:
                updateUserame();
                break;

            case R.id.item_popupwindows_camera:
                pop.dismiss();
                // 激活相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"

                // The camera writes to tempFile, whose name is fixed when the activity object is
                // created. The crop step then reads that same file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.item_popupwindows_Photo:
                pop.dismiss();
                // The picked image's Uri returns as the result data and is passed to the crop
                // step.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.item_popupwindows_cancel:
                pop.dismiss();
                break;
        }
    }

    /**
     * The quoted 'IMG' is literal, so names look like IMG_, then eight date digits, an underscore,
     * six time digits, and .jpg.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Builds a fresh popup on every tap. pop points to the newest one, which the button cases
     * dismiss.
     */
    public void show() {
        // 加载popupWindow的布局文件
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable plus setOutsideTouchable lets a tap outside the popup close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);// 如果不设置焦点事件，该pop页面会关闭不了
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // The camera button is stored in choosePhoto and the gallery button in takePhoto. Dispatch
        // in onClick goes by id.
        choosePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        takePhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                // The crop is started for any result code, including a cancelled capture, and uses
                // whatever is at tempFile.
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                if (data != null) {
                    startPhotoZoom(data.getData(), 150);
                }

                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The cropper returns the bitmap under "data" because of return-data. It
                        // is compressed to JPEG at quality 75 in memory, and the upload's reply
                        // arrives at handler.
                        Bitmap photo = bundle.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        if (null != photo) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                            ByteArrayInputStream input = new ByteArrayInputStream(baos.toByteArray());
                            PhotoUploadTask task = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", input, UpdateUserInfoActivity.this, handler);
                            task.start();
                        }
                    }

                }
                break;
        }
    }

    /**
     * 截图
     *
     * @param uri
     * @param outputY
     */
    private void startPhotoZoom(Uri uri, int outputY) {
        // A single size is used for width and height. With 150 the cropper is asked for a 1:1,
        // 150x150 image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputY);
        intent.putExtra("outputY", outputY);
        // This puts the cropped bitmap in the result extras, which the PHOTO_REQUEST_CUT branch
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * The parameter shadows the field and is appended to the same server prefix used when loading.
     */
    public void setImageInfo(String head_pic) {
        Glide.with(this).load("http://203.0.113.10:803/" + head_pic).into(civ_bianji_image);

    }
}
