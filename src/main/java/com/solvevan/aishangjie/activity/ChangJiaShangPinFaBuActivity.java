/*
 * Runs a form for publishing a product: the user picks a category, a sub-category and values for
 * each specification through a chain of server lookups, adds photos by camera or gallery, and
 * fills in name, price and quantities. Each lookup posts to the same type endpoint with the id of
 * the previous choice, and its reply fills the next picker. Choices are kept in shared fields
 * (shangpinids, feileiId, dataBeans, hashMap), and changing an earlier choice clears the later
 * ones. On submit, the photos in mPic are uploaded one at a time through the Handler, the returned
 * file names are collected in imageurl, and then the product is posted with all fields.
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
import android.util.Log;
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
 * Acts as its own listener for picture-grid taps, picture deletion, view clicks, and spec-row taps
 * reported by ShangPinFaBuAdapter1 through getCallBack.
 */
public class ChangJiaShangPinFaBuActivity extends Activity implements AdapterView.OnItemClickListener, PublishPicAdapter.OnDeletePicListener, View.OnClickListener, ShangPinFaBuAdapter1.CallBack {
    private MyGridView gv_shangpinfabu;
    /**
     * Local file paths of the chosen pictures, in the order they were added; uploadTeasing sends
     * them in this same order.
     */
    private List<String> mPic = new ArrayList<String>();
    private PublishPicAdapter adapter;
    private ShangPinFaBuAdapter1 adapter1;
    private View parentView;
    /**
     * Photo-source popup, rebuilt on each open so the button handlers can dismiss the current
     * instance.
     */
    private PopupWindow pop;
    InputMethodManager imm;
    /**
     * Request codes that onActivityResult uses to tell a gallery reply from a camera reply.
     */
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    private static final int TO_CAMERA_REQUEST_CODE = 2;
    /**
     * File the camera app writes into; it is saved in the instance state so the path can still be
     * read if the activity is recreated while the camera is open.
     */
    private File temFile;
    private TextView tv_shangpinfabu_submit;
    /**
     * Count of pictures already chosen, used to limit how many more the gallery may return.
     */
    private int mSelctorSize = 0;
    /**
     * Upload cursor into mPic; see uploadTeasing.
     */
    private int uploadIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the pending camera target so a camera result that arrives after recreation can
        // still find its file.
        if (savedInstanceState != null) {
            temFile = (File) savedInstanceState.getSerializable("temFile");
        }
        // The inflated root is kept because the photo popup needs it as its anchor view.
        parentView = getLayoutInflater().inflate(R.layout.activity_shang_pin_fa_bu, null);
        setContentView(parentView);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        setListener();
        // initView must run before setListener and setAdapters, because both use the views it
        // looks up.
        setAdapters();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putSerializable("temFile", temFile);
    }

    public void setAdapters() {
        // The grid adapter gets the picture list here and is passed the current list again through
        // notifyPic after each change.
        adapter = new PublishPicAdapter(this, mPic);
        adapter.setOnDeletePicListener(this);
        gv_shangpinfabu.setAdapter(adapter);
        mPic = new ArrayList<String>();

    }

    /**
     * Loads the top-level categories by posting no id; the caller creates and shows the loading
     * dialog before calling.
     */
    public void requestDatas() {
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the reply is
                    // not valid JSON.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    // Any other retcode is ignored and no picker is shown.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        List<ShangPinFaBuBean.DataBean> dataBeen = gson.fromJson(string, ShangPinFaBuBean.class).getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the category picker and passes the last chosen index to it.
     */
    public void setAdapter(final List<ShangPinFaBuBean.DataBean> dataBeen) {
        ShangPinDiaLog diaLog=new ShangPinDiaLog(ChangJiaShangPinFaBuActivity.this, position, new ShangPinDiaLog.CallBack() {
            @Override
            public void callBack(String values, int position) {
                tv_shangpinfabu_shangpinname.setText(values);
                tv_shangpinfabu_shangpinmingcheng.setText("商品类别");
                // The chosen index is stored so the next opening of the picker gets it.
                ChangJiaShangPinFaBuActivity.this.position =position;
                shangpinids=dataBeen.get(position).getId();
                // Picking a category resets everything that depended on the old one: the
                // sub-category index, label and id, the hidden spec list and the chosen spec
                // values.
                fenleiPosition=0;
                tv_shangpinfabu_shangpinfenlei1.setText("");
                tv_shangpinfabu_shangpinfenlei.setText("请选择商品分类");
                feileiId="";
                lv_shangpinfabu.setVisibility(View.GONE);
                hashMap.clear();

            }
        },dataBeen);
        diaLog.show();

    }
    /**
     * Loads the sub-categories of the chosen category by posting its id, and shows them with
     * setErJiAdapter.
     */
    public void requestGuiGe(){
        dialog.show();
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        // shangpinids is set only by the category picker, and the click handler checks it before
        // calling here.
        params.addBodyParameter("id", shangpinids);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        List<ShangPinFaBuBean.DataBean>dataBeen=gson.fromJson(string,ShangPinFaBuBean.class).getData();
                        setErJiAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the sub-category picker. Choosing a sub-category hides the specification list and
     * clears the values in hashMap, because they belonged to the previous sub-category.
     */
    public void setErJiAdapter(final List<ShangPinFaBuBean.DataBean> dataBeen){
        ShangPinDiaLog diaLog = new ShangPinDiaLog(ChangJiaShangPinFaBuActivity.this, fenleiPosition, new ShangPinDiaLog.CallBack() {
            @Override
            public void callBack(String values, int position) {
                // Stored so the next opening of the sub-category picker gets the last choice.
                fenleiPosition=position;
                tv_shangpinfabu_shangpinfenlei1.setText(values);
                tv_shangpinfabu_shangpinfenlei.setText("商品分类");
                feileiId=dataBeen.get(position).getId();
                lv_shangpinfabu.setVisibility(View.GONE);
                hashMap.clear();
            }
        }, dataBeen);
        diaLog.show();



    }

    /**
     * Looks up every view the form uses; all later methods assume these fields are set.
     */
    public void initView() {
        et_shangpinfabu_shangpinmingcheng = (EditText) findViewById(R.id.et_shangpinfabu_shangpinmingcheng);
        ll_shangpinfabu_qiding = (LinearLayout) findViewById(R.id.ll_shangpinfabu_qiding);
        ll_shangpinfabu_zongxu = (LinearLayout) findViewById(R.id.ll_shangpinfabu_zongxu);
        et_shangpinfabu_qiding = (EditText) findViewById(R.id.et_shangpinfabu_qiding);
        et_shangpinfabu_zongxu = (EditText) findViewById(R.id.et_shangpinfabu_zongxu);
        // Both quantity rows are made visible here, whatever the layout sets.
        ll_shangpinfabu_qiding.setVisibility(View.VISIBLE);
        ll_shangpinfabu_zongxu.setVisibility(View.VISIBLE);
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
        ll_shangpinfabu_shangpinmingcheng=(LinearLayout)findViewById(R.id.ll_shangpinfabu_shangpinmingcheng);
        iv_fabushangpin_back=(ImageView)findViewById(R.id.iv_fabushangpin_back);
        // The spec list stays hidden until requestSanJi gets a successful reply.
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
            // 相册返回
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    List<String> images = bundle.getStringArrayList("Images");
                    // A missing or empty "Images" list adds nothing.
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            mPic.add(images.get(i));
                        }
                        // Kept in step with mPic so the next gallery request asks for the right
                        // number.
                        mSelctorSize = mPic.size();
                        adapter.notifyPic(mPic);
                    }
                }
                break;
            // 相机返回
            case TO_CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the path in temFile, so that path is added; no check is
                    // made that the file exists.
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
     * 上传商品发布
     */
    public void shangpinFabu() {
        // Builds a JSON-like array from the selected specifications. Only positions that have a
        // non-empty value in hashMap are included. For example, one entry of colour with "1","2"
        // gives [{"colour":["1","2"]}], using the spec title returned by getGuige(). When hashMap
        // is empty, quality stays as "[" and is sent that way.
        String quality = "[";
        if (hashMap.size() >= 1) {
            // hashMap 的键是规格在 dataBeans 中的位置，未必连续
            for (int i = 0; i < dataBeans.size(); i++) {
                if (!TextUtils.isEmpty(hashMap.get(i))) {
                    quality += "{\"" + dataBeans.get(i).getGuige() + "\":[" + hashMap.get(i) + "]},";

                }
            }
            // Drops the trailing comma after the last object, so "[{..},{..}," becomes
            // "[{..},{..}]" once the closing bracket is added.
            quality = quality.substring(0, quality.length() - 1);
            quality += "]";

        }
        Log.e("12345gagagag", quality);
        String url = "http://203.0.113.10:803/index.php/api/goods/add_company_good";
        RequestParams params = new RequestParams();
        // The stored ic_id is sent, or an empty string if none is stored.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("cpgood_name", et_shangpinfabu_shangpinmingcheng.getText().toString());
        params.addBodyParameter("cpgood_price", et_shangpinfabu_price.getText().toString());
        params.addBodyParameter("need", et_shangpinfabu_zongxu.getText().toString());
        params.addBodyParameter("qiding", et_shangpinfabu_qiding.getText().toString());
        // The trailing comma from the upload step is removed, so "a.jpg,b.jpg," is sent as
        // "a.jpg,b.jpg"; an empty imageurl is sent as it is.
        params.addBodyParameter("picture", imageurl.length() > 0 ? imageurl.substring(0, imageurl.length() - 1) : imageurl);
        params.addBodyParameter("cat1", shangpinids);
        params.addBodyParameter("cat2", feileiId);
        params.addBodyParameter("cpgood_quality", quality);
        params.addBodyParameter("cpgood_describe", et_shangpinfabu_shangpinmiaoshu.getText().toString());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Intent intent=new Intent();
                        // Result code 1 is returned to the caller here, as it is on the back icon
                        // and the back key.
                        setResult(1,intent);
                        finish();
                        UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "发布成功!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles the back icon, submit, and the three picker rows.
        switch (v.getId()) {
            case R.id.iv_fabushangpin_back:
                Intent intent=new Intent();
                setResult(1,intent);
                finish();


                break;
            case R.id.tv_shangpinfabu_submit:
                // Checks run in this order, and the first missing item stops the submit with its
                // own message: category, sub-category, at least one spec value, price, total
                // quantity, minimum order, name. Description and pictures are not required.
                if (!TextUtils.isEmpty(shangpinids)) {
                    if (!TextUtils.isEmpty(feileiId)) {
                        if (hashMap.size() != 0) {
                            if (!TextUtils.isEmpty(et_shangpinfabu_price.getText().toString())) {
                                if (!TextUtils.isEmpty(et_shangpinfabu_zongxu.getText().toString())) {
                                    if (!TextUtils.isEmpty(et_shangpinfabu_qiding.getText().toString())) {
                                        if (!TextUtils.isEmpty(et_shangpinfabu_shangpinmingcheng.getText().toString())) {
                                            // The dialog stays up for the whole upload chain; it
                                            // is dismissed in uploadTeasing when the chain ends,
                                            // or in the handler when an upload reply cannot be
                                            // read.
                                            dialog.show();
                                            uploadTeasing();
                                        } else {
                                            UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先输入商品名称");
                                        }

                                    } else {
                                        UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先输入起订数量!");
                                    }

                                } else {
                                    UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先填写总需数量!");
                                }

                            } else {
                                UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先填写商品价格!");
                            }

                        } else {
                            UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品规格!");
                        }

                    } else {
                        UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品分类!");
                    }

                } else {
                    UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品类别!");
                }

                break;
            case R.id.ll_shangpinfabu_shangpinmingcheng:
                // The loading dialog is created only here. Every other branch that shows or
                // dismisses it is reached only once shangpinids is set, and that happens after
                // this branch has run.
                dialog = new LoadingsDialog(ChangJiaShangPinFaBuActivity.this);
                dialog.show();
                requestDatas();

                break;
            case R.id.ll_shangpinfabu_shangpinfenlei:
                if (!TextUtils.isEmpty(shangpinids)) {
                    requestGuiGe();

                } else {
                    UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品类别");
                }
                break;
            case R.id.ll_shangpinfabu_shangpinguige:
                if (!TextUtils.isEmpty(shangpinids)) {
                    if (!TextUtils.isEmpty(feileiId)) {
                        // requestSanJi dismisses this dialog when the reply arrives.
                        dialog.show();
                        requestSanJi();

                    } else {
                        UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品分类");
                    }

                } else {
                    UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "请先选择商品类别!");
                }

                break;
        }

    }

    /**
     * Loads the spec groups of the chosen sub-category by posting feileiId, shows the spec list,
     * and fills it with setSanJi.
     */
    public void requestSanJi() {
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", feileiId);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        // The list is made visible before it is filled, and only on success.
                        lv_shangpinfabu.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        List<ShangPinFaBuBean.DataBean> dataBeen = gson.fromJson(string, ShangPinFaBuBean.class).getData();
                        setSanJi(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds dataBeans from the reply, with an empty value for each spec group, then attaches a
     * new adapter. The adapter gets this activity as its callback, so tapping a row calls
     * getCallBack with that row's index.
     */
    public void setSanJi(List<ShangPinFaBuBean.DataBean> dataBeen) {
        dataBeans.clear();
        for (int i = 0; i < dataBeen.size(); i++) {
            dataBeans.add(new GuiGeBean(dataBeen.get(i).getTitle(), dataBeen.get(i).getId(), ""));
        }
        adapter1 = new ShangPinFaBuAdapter1(ChangJiaShangPinFaBuActivity.this, dataBeans);
        adapter1.getBack(ChangJiaShangPinFaBuActivity.this);
        lv_shangpinfabu.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

    }


    /**
     * 商品名称要求
     */
    private EditText et_shangpinfabu_shangpinmingcheng;
    /**
     * 商品描述
     */
    private EditText et_shangpinfabu_shangpinmiaoshu;
    /**
     * 总需
     */
    private LinearLayout ll_shangpinfabu_zongxu;
    /**
     * 起订数量
     */
    private LinearLayout ll_shangpinfabu_qiding;
    private EditText et_shangpinfabu_zongxu;
    private EditText et_shangpinfabu_qiding;
    private EditText et_shangpinfabu_price;
    private TextView tv_shangpinfabu_shangpinguige;
    private TextView tv_shangpinfabu_shangpinguige1;
    private TextView tv_shangpinfabu_shangpinfenlei;
    private TextView tv_shangpinfabu_shangpinfenlei1;
    private TextView tv_shangpinfabu_shangpinmingcheng;
    private TextView tv_shangpinfabu_shangpinname;
    private LinearLayout ll_shangpinfabu_shangpinguige;
    private LinearLayout ll_shangpinfabu_shangpinfenlei;
    private LinearLayout ll_shangpinfabu_shangpinmingcheng;
    private MyListView lv_shangpinfabu;
    /**
     * Index of the last chosen category, passed to its picker.
     */
    private int position = 0;
    /**
     * Index of the last chosen sub-category; it is reset to 0 when the category changes.
     */
    private int fenleiPosition = 0;
    /**
     * Id of the chosen category; it stays null until a category is picked, which blocks the later
     * pickers and submit.
     */
    private String shangpinids;
    private ImageView iv_fabushangpin_back;
    /**
     * Id of the chosen sub-category; it is null at first and set to an empty string when the
     * category changes.
     */
    private String feileiId;
    /**
     * 三级数据
     */
    private List<GuiGeBean> dataBeans = new ArrayList<>();

    /**
     * 商品规格
     */
    private List<GuiGeBean1> bean = new ArrayList<>();
    /**
     * Maps a spec group's index in dataBeans to its chosen value ids, already quoted and
     * comma-joined, for example "\"12\",\"15\"". shangpinFabu reads it by index, and the submit
     * check needs at least one entry.
     */
    public HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    /**
     * Index of the spec group whose values are being chosen; requestSiJi sets it and the dialog
     * callback in setSiJiData reads it.
     */
    private int index;

    @Override
    public void onBackPressed() {
        // Sets result code 1 and finishes before the default back handling runs.
        Intent intent=new Intent();
        setResult(1,intent);
        finish();

        super.onBackPressed();
    }

    @Override
    public void getCallBack(int position) {
        requestSiJi(position);
    }

    /**
     * Loads the selectable values of one spec group by posting its id, then opens the value dialog
     * through setSiJiData.
     */
    public void requestSiJi(int position) {
        dialog.show();
        index = position;
        String url = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";
        RequestParams params = new RequestParams();
        // position must be a valid index into dataBeans, so it comes from a row of the list built
        // from dataBeans.
        params.addBodyParameter("id", dataBeans.get(position).getId());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        List<ShangPinFaBuBean.DataBean> dataBeen = gson.fromJson(string, ShangPinFaBuBean.class).getData();
                        setSiJiData(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds bean as the value options, all unselected, and opens the multi-select dialog with
     * the spec group's title.
     */
    public void setSiJiData(List<ShangPinFaBuBean.DataBean> data) {
        bean.clear();
        for (int i = 0; i < data.size(); i++) {
            bean.add(new GuiGeBean1(data.get(i).getTitle(), data.get(i).getId(), false, ""));
        }
        GuiGeDiaLog guiGeDiaLog = new GuiGeDiaLog(ChangJiaShangPinFaBuActivity.this, bean, dataBeans.get(index).getGuige(), new GuiGeDiaLog.CallBack() {
            @Override
            public void callBack(String guigeid) {
                String ids = "";
                // The dialog's reply ends with a comma: "12,15," becomes "12,15".
                if (!TextUtils.isEmpty(guigeid)) {
                    ids = guigeid.substring(0, guigeid.length() - 1);
                }
                // The plain comma-joined ids go into the row so the adapter can show them after
                // the refresh.
                dataBeans.get(index).setValues(ids);
                adapter1.notifyDataSetChanged();
                // Each id is wrapped in quotes so it can go straight into the JSON array in
                // shangpinFabu: "12,15" gives "\"12\",\"15\",".
                String[] str = ids.split(",");
                String quotedIds = "";
                for (int i = 0; i < str.length; i++) {
                    quotedIds += "\"" + str[i] + "\",";
                }
                // Drops the trailing comma. An empty reply still gives one empty quoted string, so
                // every stored value is non-empty.
                quotedIds = quotedIds.substring(0, quotedIds.length() - 1);
                // Stored under the group's index, replacing any earlier choice for that group.
                hashMap.put(index, quotedIds);
            }
        });
        guiGeDiaLog.show();
    }

    /**
     * 已上传图片的文件名，逗号分隔
     */
    private String imageurl = "";
    /**
     * Receives the upload replies on the main thread. A message with what 152 carries the server
     * reply text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                // This branch runs once per image upload. On retcode 2000, the first entry's file
                // name is appended to imageurl with a trailing comma. Whether or not it succeeded,
                // the chain then moves on to the next image or to the final submit. A reply that
                // cannot be read stops the chain: the dialog is dismissed and the user is told.
                case 152:
                    try {
                        String string = (String) msg.obj;
                        JSONObject object = new JSONObject(string);
                        int retcode = object.getInt("retcode");
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            UserInfosBean userInfosBean = gson.fromJson(string, UserInfosBean.class);
                            List<UserInfosBean.DataBean> data = userInfosBean.getData();
                            // Only the first entry's file name is used, one per uploaded picture.
                            String imageurls = data.get(0).getFileName();
                            imageurl = imageurl + imageurls + ",";
                        }
                        uploadTeasing();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        UiUtils.showToast(ChangJiaShangPinFaBuActivity.this, "图片上传失败!");
                    }
                    handler.sendEmptyMessage(2);
                    break;
            }

        }

        ;
    };


    @Override
    public void clickToDelete(int position) {
        // Removes the tapped picture and keeps the count and the grid in step with mPic.
        mPic.remove(position);
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell just past the last picture opens the photo-source popup; taps on picture
        // cells do nothing here.
        if (position == mPic.size()) {

            // The keyboard is hidden first so it does not sit over the popup at the bottom of the
            // screen.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showSelectorPicDialog();

        }

    }

    /**
     * 上传图片显示的
     */
    LoadingsDialog dialog;

    /**
     * 选择图片Dialog
     */
    private void showSelectorPicDialog() {
        // Builds a full-width popup at the bottom of the root view with camera, gallery and cancel
        // buttons.
        pop = new PopupWindow(ChangJiaShangPinFaBuActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background plus outside-touchable lets a touch outside the popup close it.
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
                // A new target file is made for each capture and kept in temFile so
                // onActivityResult can read its path.
                temFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName_new());
                // 跳转相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image to that file instead of
                // returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the popup itself.
                return false;
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChangJiaShangPinFaBuActivity.this, PhotoGalleryActivity.class);
                // The gallery is told how many more it may return: with one picture already
                // chosen, 3 - 1 = 2. The camera path has no such limit.
                intent.putExtra("canSelectCount", 3 - mSelctorSize);
                startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }


    /**
     * Uploads the picked images one at a time, in order. The field uploadIndex is the cursor into mPic and
     * is never reset, so it only moves forward. Each call sends the image at uploadIndex and then returns;
     * an image that cannot be decoded is skipped.
     * The handler calls this method again when that upload reports back. Once uploadIndex reaches
     * mPic.size(), the dialog is dismissed and the product itself is posted. With no images
     * picked, the product is posted at once.
     */
    private void uploadTeasing() {
        if (uploadIndex < mPic.size()) {
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(uploadIndex++));
            if (bitmap == null) {
                uploadTeasing();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each picture is re-encoded as JPEG at quality 75 in memory and sent from a byte
            // stream, so the file on disk is not changed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            // The task gets the handler, and its reply drives the next step of the chain.
            PhotoUploadTask put = new PhotoUploadTask("http://203.0.113.10:803/index.php/api/api/fileUpload", inputStream, ChangJiaShangPinFaBuActivity.this, handler);
            put.start();
        } else {
            // Reached when the cursor has passed the last picture, including when there are no
            // pictures, and the dialog shown on submit is closed here before the product is
            // posted.
            dialog.dismiss();
            shangpinFabu();

        }


    }

}
