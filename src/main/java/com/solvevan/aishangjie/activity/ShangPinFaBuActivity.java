/*
 * Collects a goods listing on one screen and posts it to the server. The user picks a type, then a
 * classification under it, then spec groups under that, and values for each group. Every level
 * comes from the same get_goods_type endpoint, keyed by the parent's id, and is shown in a dialog
 * whose callback writes the choice into fields. Pictures come from the camera or a gallery screen
 * into mPic. On submit the fields are checked in order, the pictures are uploaded one at a time
 * through a Handler, and their returned names are gathered in imageurl before shangpinFabu sends
 * the form.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ShangPinFaBuAdapter1;
import com.solvevan.aishangjie.dialog.GuiGeDiaLog;
import com.solvevan.aishangjie.dialog.LoadingsDialog;
import com.solvevan.aishangjie.dialog.ShangPinDiaLog;
import com.solvevan.aishangjie.entity.GuiGeBean;
import com.solvevan.aishangjie.entity.GuiGeBean1;
import com.solvevan.aishangjie.entity.ShangPinFaBuBean;
import com.solvevan.aishangjie.entity.UserInfosBean;
import com.solvevan.aishangjie.photo.FileUtils;
import com.solvevan.aishangjie.photo.PhotoGalleryActivity;
import com.solvevan.aishangjie.photo.PhotoUploadTask;
import com.solvevan.aishangjie.photo.PublishPicAdapter;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.MyGridView;
import com.solvevan.aishangjie.views.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, grid-item, picture-delete and spec-row callback, so all user input ends
 * up in this one object's fields.
 */
public class ShangPinFaBuActivity extends Activity implements AdapterView.OnItemClickListener, PublishPicAdapter.OnDeletePicListener, View.OnClickListener, ShangPinFaBuAdapter1.CallBack {
    /**
     * Root view inflated once in onCreate and kept so the picture popup can be anchored to its
     * bottom edge.
     */
    private View parentView;

    private TextView tv_shangpinfabu_shangpinname,tv_shangpinfabu_submit;
    private MyGridView gv_shangpinfabu;//选择商品图片的GridView
    private PublishPicAdapter adapter;
    /**
     * Local file paths of the chosen pictures in display order; uploadTeasing reads them by
     * uploadIndex and clickToDelete removes them by position.
     */
    private List<String> mPic = new ArrayList<String>();
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    /**
     * Mirrors mPic.size() after every add or delete; the gallery limit is derived from it.
     */
    private int mSelctorSize = 0;
    InputMethodManager imm;
    private PopupWindow pop;
    private static final int TO_CAMERA_REQUEST_CODE = 0x0002;
    /**
     * Target file of the current camera capture; it is set just before the camera starts and read
     * back in onActivityResult, so the result handler depends on that order.
     */
    private File temFile;
    /**
     * Position of the next picture to upload; reset to 0 on every submit.
     */
    private int uploadIndex = 0;
    private TextView tv_shangpinfabu_shangpinguige,tv_shangpinfabu_shangpinguige1;
    private LinearLayout ll_shangpinfabu_shangpinguige;
    private LinearLayout ll_shangpinfabu_shangpinfenlei;
    private MyListView lv_shangpinfabu;//商品规格列表
    private ShangPinFaBuAdapter1 adapter1;//三级adapter
    private TextView tv_shangpinfabu_shangpinfenlei,tv_shangpinfabu_shangpinfenlei1;
    /**
     * Index last chosen in the type dialog, passed back in so the dialog opens on it.
     */
    private int position = 0;
    /**
     * Same for the classification dialog; reset to 0 whenever the type changes.
     */
    private int fenleiPosition = 0;
    /**
     * Id of the chosen classification; it becomes empty text after a type change, which blocks the
     * spec row and submit until a new one is picked.
     */
    private String feileiId;
    private TextView tv_shangpinfabu_shangpinmingcheng;//商品类别
    private LinearLayout ll_shangpinfabu_shangpinmingcheng;//商品类别linearlayout
    /**
     * Spec groups of the chosen classification; a row's index here is also its key in hashMap.
     */
    private List<GuiGeBean> dataBeans = new ArrayList<>();
    private EditText et_shangpinfabu_shangpinmingcheng,et_shangpinfabu_shangpinmiaoshu,et_shangpinfabu_price;
    /**
     * Values of the spec group being edited, rebuilt on each fetch and handed to GuiGeDiaLog.
     */
    private List<GuiGeBean1> bean = new ArrayList<>();
    /**
     * Maps a spec group index to its chosen value ids as quoted, comma-joined text; cleared
     * whenever the type or classification changes.
     */
    public HashMap<Integer, String> hashMap = new HashMap<>();
    /**
     * Created only when the type row is tapped; the other paths show it only after a type id
     * exists, which can happen only after that tap.
     */
    LoadingsDialog dialog;//加载动画
    /**
     * Names returned by the upload endpoint, each followed by a comma.
     */
    private String imageurl = "";
    private ImageView iv_fabushangpin_back;//退出当前页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_shang_pin_fa_bu, null);
        setContentView(parentView);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Views must be looked up before listeners and adapters are attached to them.
        initView();
        setListener();
        setAdapters();
    }

    public void setAdapters(){
        // The grid reads from the picture list and is refreshed through notifyPic after every
        // change.
        adapter = new PublishPicAdapter(this, mPic);
        adapter.setOnDeletePicListener(this);
        gv_shangpinfabu.setAdapter(adapter);
        mPic = new ArrayList<String>();
    }

    //商品类别列表
    public void requestDatas(){
         // The top level is fetched by GET with no id, unlike the three lower levels, which post
         // the parent's id to the same endpoint.
         String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Dismissed before parsing so the loading dialog closes even when the body is
                    // not valid JSON; a retcode other than 2000 just does nothing.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int i = object.getInt("retcode");
                    if (i == 2000){
                        Gson gson = new Gson();
                        ShangPinFaBuBean bean = gson.fromJson(string, ShangPinFaBuBean.class);
                        List<ShangPinFaBuBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public void setAdapter(final List<ShangPinFaBuBean.DataBean> dataBeen){
        // The dialog opens on the previously chosen index and reports back the picked text and its
        // index.
        ShangPinDiaLog diaLog = new ShangPinDiaLog(this, position, new ShangPinDiaLog.CallBack() {
            @Override
            public void callBack(String text, int id) {
                tv_shangpinfabu_shangpinname.setText(text);
                tv_shangpinfabu_shangpinmingcheng.setText("商品类别");
                position = id;
                // The index from the dialog maps back into the list the dialog was built from to
                // get the id.
                shangpinids = dataBeen.get(id).getId();
                // A new type invalidates everything below it: the classification index, label and
                // id are reset, and the spec list and all chosen spec values are dropped.
                fenleiPosition = 0;
                tv_shangpinfabu_shangpinfenlei1.setText("");
                tv_shangpinfabu_shangpinfenlei.setText("请选择商品分类");
                feileiId = "";

                lv_shangpinfabu.setVisibility(View.GONE);
                hashMap.clear();
            }
        },dataBeen);
        diaLog.show();
    }
    private String shangpinids;
    //商品分类列表
    public void requestGuiGe(){
        // dialog is non-null here because this path runs only once shangpinids is set, and that
        // needs the type dialog.
        dialog.show();
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        // Posting the type id returns its classifications.
        params.addBodyParameter("id",shangpinids);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int i = object.getInt("retcode");
                    if (i == 2000){
                        Gson gson = new Gson();
                        ShangPinFaBuBean bean = gson.fromJson(string, ShangPinFaBuBean.class);
                        List<ShangPinFaBuBean.DataBean> dataBeen = bean.getData();
                        setErJiAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public void setErJiAdapter(final List<ShangPinFaBuBean.DataBean> dataBeen){
        ShangPinDiaLog diaLog = new ShangPinDiaLog(this, fenleiPosition, new ShangPinDiaLog.CallBack() {
            @Override
            public void callBack(String text, int id) {
                fenleiPosition = id;
                tv_shangpinfabu_shangpinfenlei1.setText(text);
                tv_shangpinfabu_shangpinfenlei.setText("商品分类");
                // Changing the classification drops the spec list and the chosen values, since
                // their groups belonged to the old classification.
                feileiId  = dataBeen.get(id).getId();

                lv_shangpinfabu.setVisibility(View.GONE);
                hashMap.clear();
            }
        },dataBeen);
        diaLog.show();
    }


    public void initView() {
        et_shangpinfabu_shangpinmingcheng = (EditText) findViewById(R.id.et_shangpinfabu_shangpinmingcheng);
        et_shangpinfabu_shangpinmiaoshu = (EditText) findViewById(R.id.et_shangpinfabu_shangpinmiaoshu);
        et_shangpinfabu_price = (EditText) findViewById(R.id.et_shangpinfabu_price);
        gv_shangpinfabu = (MyGridView) findViewById(R.id.gv_shangpinfabu);
        tv_shangpinfabu_submit = (TextView) findViewById(R.id.tv_shangpinfabu_submit);
        lv_shangpinfabu = (MyListView) findViewById(R.id.lv_shangpinfabu);
        tv_shangpinfabu_shangpinguige = (TextView) findViewById(R.id.tv_shangpingfabu_shangpinguige);
        tv_shangpinfabu_shangpinguige1 = (TextView) findViewById(R.id.tv_shangpinfabu_shangpinguige1);
        ll_shangpinfabu_shangpinguige = (LinearLayout) findViewById(R.id.ll_shangpinfabu_shangpinguige);
        ll_shangpinfabu_shangpinfenlei = (LinearLayout) findViewById(R.id.ll_shangpinfabu_shangpinfenlei);
        tv_shangpinfabu_shangpinfenlei = (TextView) findViewById(R.id.tv_shangpinfabu_shangpinfenlei);
        tv_shangpinfabu_shangpinfenlei1 = (TextView) findViewById(R.id.tv_shangpinfabu_shangpinfenlei1);
        tv_shangpinfabu_shangpinmingcheng = (TextView) findViewById(R.id.tv_shangpinfabu_shangpinmingcheng);
        tv_shangpinfabu_shangpinname = (TextView) findViewById(R.id.tv_shangpinfabu_shangpinname);
        ll_shangpinfabu_shangpinmingcheng = (LinearLayout) findViewById(R.id.ll_shangpinfabu_shangpinmingcheng);
        iv_fabushangpin_back = (ImageView) findViewById(R.id.iv_fabushangpin_back);
        // The spec list stays hidden until a spec fetch succeeds.
        lv_shangpinfabu.setVisibility(View.GONE);
    }

    public void setListener() {
        gv_shangpinfabu.setOnItemClickListener(this);
        tv_shangpinfabu_submit.setOnClickListener(this);
        ll_shangpinfabu_shangpinguige.setOnClickListener(this);
        ll_shangpinfabu_shangpinfenlei.setOnClickListener(this);
        ll_shangpinfabu_shangpinmingcheng.setOnClickListener(this);
        iv_fabushangpin_back.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The gallery returns paths under the "Images" extra; they are appended to
                        // earlier picks, not put in their place.
                        List<String> images = data.getExtras().getStringArrayList("Images");
                        if (images != null && images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                mPic.add(images.get(i));
                            }
                            mSelctorSize = mPic.size();
                            adapter.notifyPic(mPic);
                        }
                    }
                }
                break;

            case TO_CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Only the path is recorded; the camera was told through EXTRA_OUTPUT to write
                    // the image into temFile.
                    String path = temFile.getAbsolutePath();
                    mPic.add(path);
                    mSelctorSize = mPic.size();
                    adapter.notifyPic(mPic);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 商品发布
     */
    public void shangpinFabu() {
        // Builds the standard field as a JSON array with one object per group that has values,
        // keyed by the group's getGuige() value. For a group at index 0 titled Size with hashMap
        // entry "12","15", the loop appends {"Size":["12","15"]}, and the trailing comma is cut
        // before the closing bracket, giving [{"Size":["12","15"]}].
        String json = "[";
        // With no chosen values json would stay "[", but submit starts the uploads only when
        // hashMap has entries.
        if (hashMap.size() >= 1) {
            for (int i = 0; i < dataBeans.size(); i++) {
                if (!TextUtils.isEmpty(hashMap.get(i))) {
                    json += "{\"" + dataBeans.get(i).getGuige() + "\"" + ":" + "[" + hashMap.get(i) + "]},";
                }

            }
            json = json.substring(0, json.length() - 1);
            json += "]";
        }
        String url = "http://203.0.113.10:803/index.php/api/goods/add_good";
        RequestParams params = new RequestParams();
        // is_id is read from SpUtils and is empty text when none is stored.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("sgood_name", et_shangpinfabu_shangpinmingcheng.getText().toString());
        // Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with no pictures it
        // stays empty.
        params.addBodyParameter("picture", imageurl.length() > 0 ? imageurl.substring(0, imageurl.length()-1) : imageurl);
        // cat1 and cat2 are the chosen type and classification ids.
        params.addBodyParameter("cat1", shangpinids);
        params.addBodyParameter("cat2", feileiId);
        params.addBodyParameter("standard", json);
        params.addBodyParameter("sgood_price", et_shangpinfabu_price.getText().toString());
        params.addBodyParameter("sgood_describe", et_shangpinfabu_shangpinmiaoshu.getText().toString());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int i = object.getInt("retcode");
                    // On success the screen returns result 0 and closes; any other retcode leaves
                    // the form open with no message.
                    if (i == 2000) {
                        Intent intent = new Intent();
                        setResult(0,intent);
                        finish();
                        UiUtils.showToast(ShangPinFaBuActivity.this,"发布成功!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fabushangpin_back:
                ShangPinFaBuActivity.this.finish();
                Intent intent1 = new Intent();
                setResult(0,intent1);
                break;
            //商品发布
            case R.id.tv_shangpinfabu_submit:
                // Checks run in this order, and the first gap shows its own toast: type,
                // classification, spec values, price, name. Pictures are not required; with none
                // the upload chain goes straight to publishing.
                if (!TextUtils.isEmpty(shangpinids)){
                    if (!TextUtils.isEmpty(feileiId)){
                        if (hashMap.size() != 0){
                            if (!TextUtils.isEmpty(et_shangpinfabu_price.getText().toString())){
                                if (!TextUtils.isEmpty(et_shangpinfabu_shangpinmingcheng.getText().toString())){
                                    // Reset so that a second submit uploads again from the first
                                    // picture and keeps no names from an earlier attempt.
                                    uploadIndex = 0;
                                    imageurl = "";
                                    dialog.show();
                                    uploadTeasing();
                                }else{
                                    UiUtils.showToast(ShangPinFaBuActivity.this,"请先填写商品名称!");
                                }
                            }else{
                                UiUtils.showToast(ShangPinFaBuActivity.this,"请先填写商品价格!");
                            }
                        }else{
                            UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品规格!");
                        }
                    }else{
                        UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品分类!");
                    }
                }else{
                    UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品类别!");
                }



                break;
            //商品类别
            case R.id.ll_shangpinfabu_shangpinmingcheng:
                // A fresh loading dialog is made on every tap here and stored in the shared field
                // that the other requests reuse.
                dialog = new LoadingsDialog(this);
                dialog.show();
                requestDatas();
                break;
            //商品分类
            case R.id.ll_shangpinfabu_shangpinfenlei:
                // A classification can only be fetched once a type id exists to post.
                if (!TextUtils.isEmpty(shangpinids)){
                    requestGuiGe();
                }else{
                    UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品类别");
                }

                break;
            //商品规格
            case R.id.ll_shangpinfabu_shangpinguige:
                // Spec groups need both a type and a classification.
                if (!TextUtils.isEmpty(shangpinids)){
                    if (!TextUtils.isEmpty(feileiId)){
                        dialog.show();
                        requestSanJi();
                    }else{
                        UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品分类");
                    }
                }else{
                    UiUtils.showToast(ShangPinFaBuActivity.this,"请先选择商品类别!");
                }
                break;
        }
    }

    //请求三级菜单
    public void requestSanJi(){
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        // Posting the classification id returns its spec groups.
        params.addBodyParameter("id",feileiId);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int i = object.getInt("retcode");
                    if (i == 2000){
                        // Made visible only on success, and hidden again by any type or
                        // classification change.
                        lv_shangpinfabu.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        ShangPinFaBuBean bean = gson.fromJson(string, ShangPinFaBuBean.class);
                        List<ShangPinFaBuBean.DataBean> dataBeen = bean.getData();
                        setSanJi(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public void setSanJi(List<ShangPinFaBuBean.DataBean> dataBeen){
        // Each group starts with empty values; its title, id and value text are what the row
        // adapter shows.
        dataBeans.clear();
        for (int i = 0; i < dataBeen.size(); i++) {
            dataBeans.add(new GuiGeBean(dataBeen.get(i).getTitle(),dataBeen.get(i).getId(),""));
        }
        //三级adapter
        adapter1 = new ShangPinFaBuAdapter1(this, dataBeans);
        // Registers this activity so that a row tap comes back through getCallBack with its
        // position.
        adapter1.getBack(this);
        lv_shangpinfabu.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code 0 (the value of RESULT_CANCELED) as the back icon and a
        // successful publish.
        Intent intent = new Intent();
        setResult(0,intent);
        ShangPinFaBuActivity.this.finish();
        super.onBackPressed();
    }
    /**
     * Position of the spec group whose values are being fetched or edited; setSiJiData and the
     * value dialog's callback read it after the network reply.
     */
    private int index;

    //三级adapter的接口回调
    @Override
    public void getCallBack(int position) {
        requestSiJi(position);
    }
    public void requestSiJi(int position) {
        // dialog exists here because spec rows appear only after the earlier selections, which
        // created it.
        dialog.show();
        index = position;
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        // Posting the group's own id returns its selectable values.
        params.addBodyParameter("id", dataBeans.get(position).getId());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
        public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int i = object.getInt("retcode");
                    if (i == 2000) {
                        Gson gson = new Gson();
                        ShangPinFaBuBean bean = gson.fromJson(string, ShangPinFaBuBean.class);
                        List<ShangPinFaBuBean.DataBean> data = bean.getData();
                        setSiJiData(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void setSiJiData(List<ShangPinFaBuBean.DataBean> data){
        bean.clear();
        for (int i = 0; i < data.size(); i++) {
            // Each value starts unchecked.
            bean.add(new GuiGeBean1(data.get(i).getTitle(),data.get(i).getId(),false,""));
        }
        // The dialog gets the fresh values and the group's getGuige() text, and reports the chosen
        // ids as one string.
        GuiGeDiaLog guiGeDiaLog = new GuiGeDiaLog(this, bean, dataBeans.get(index).getGuige(), new GuiGeDiaLog.CallBack() {
            @Override
            public void callBack(String store_id) {
                String id = "";
                if (!TextUtils.isEmpty(store_id)){
                    // Drops the last character, taken as a trailing comma, so "12,15," becomes
                    // "12,15".
                    id = store_id.substring(0,store_id.length()-1);
                }

                // The plain id list is stored on the row for display, while hashMap gets the
                // quoted form used in the request.
                dataBeans.get(index).setValues(id);
                adapter1.notifyDataSetChanged();
                // Quotes each id and joins them again, so "12,15" becomes "12","15". An empty
                // selection still splits into one empty string, so hashMap gets a pair of quotes
                // rather than nothing.
                String[] strings = id.split(",");
                String ids = "";
                for (int i = 0; i < strings.length; i++) {
                    ids += "\"" + strings[i] + "\",";
                }
                ids = ids.substring(0, ids.length() - 1);
                hashMap.put(index, ids);
            }
        });
        guiGeDiaLog.show();
    }



    @Override
    public void clickToDelete(int position) {
        // Removes by position and refreshes the count that limits the gallery.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Only the cell just past the last picture opens the picker. The keyboard is hidden first
        // so that it does not cover the popup.
        if (position == mPic.size()) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showSelectorPicDialog();
        }
    }

    private void showSelectorPicDialog() {
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a tap outside or the
        // back key dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new file name for each capture, on external storage; its path is read back
                // when the camera returns.
                temFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        // Returning false leaves every touch to normal handling.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        bt2.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                Intent intent = new Intent(ShangPinFaBuActivity.this, PhotoGalleryActivity.class);
                // Limits the gallery to the pictures still allowed out of 3; with 1 already
                // chosen, 2 more can be picked.
                intent.putExtra("canSelectCount", (3 - mSelctorSize));
                startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
    // Uploads the pictures one after another; publishes the goods once all are uploaded
    private void uploadTeasing() {
        // One picture per call; the next call comes from the handler once this upload's reply has
        // been handled, so each upload starts after the previous reply.
        if (uploadIndex < mPic.size()) {
            // The post-increment reads the current path and advances the index in one step.
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(uploadIndex++));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The picture is re-encoded in memory as JPEG at quality 75 and sent from a byte
            // stream, not from the file on disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
            PhotoUploadTask put = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", is, this, handler);
            put.start();
        } else {
            // All pictures are done, including the case with none: the loading dialog closes and
            // the form is sent.
            dialog.dismiss();
            shangpinFabu();
        }

    }
    /**
     * Created with the activity on the main thread, so handleMessage can touch views and dialogs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 152 carries an upload reply as a String in msg.obj.
                case 152:
                    try {
                        String s = (String) msg.obj;
                        JSONObject object = new JSONObject(s);
                        int retcode = object.getInt("retcode");
                        // Only a 2000 reply adds the first returned file name; any other retcode
                        // skips this picture but still moves on.
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            UserInfosBean bean = gson.fromJson(s, UserInfosBean.class);
                            List<UserInfosBean.DataBean> data = bean.getData();
                            String imageurls = data.get(0).getFileName();
                            imageurl += imageurls + ",";
                        }
                        // Continues with the next picture, or publishes when none are left.
                        uploadTeasing();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        UiUtils.showToast(ShangPinFaBuActivity.this, "图片上传失败!");
                    }
                    handler.sendEmptyMessage(2);
                    break;
            }
        }
    };

}
