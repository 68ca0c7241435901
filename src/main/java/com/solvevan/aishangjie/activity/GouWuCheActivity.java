/*
 * Loads the signed-in user's shopping cart from the server and lists it. onCreate binds the views
 * and the back button, then posts the stored user id. When the JSON reply carries retcode 2000, it
 * is parsed with Gson into cart items and handed to a GouWuCheAdapter on the list view.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.GouWuCheAdapter;
import com.solvevan.aishangjie.entity.GouWuCheBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GouWuCheActivity extends Activity implements View.OnClickListener {

    private ImageView iv_gouwuche_back;
    private ListView   lv_gouwuche;
    private GouWuCheAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_wu_che);
        initView();
        setListener();
        requestData();
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/showCart";
        RequestParams params = new RequestParams();
        // The user id comes from SpUtils under "user_id", with an empty string as the default when
        // nothing is stored.
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    JSONObject json = new JSONObject(string);
                    int retcode = json.getInt("retcode");
                    // Any other retcode is ignored, and the list is left as it was.
                    if (retcode == 2000) {

                        Gson   gsonn   = new Gson();
                        GouWuCheBean gouWuCheBean = gsonn.fromJson(string, GouWuCheBean.class);

                        List<GouWuCheBean.DataBean> dataBeen = gouWuCheBean.getData();
                        setAdapter(dataBeen);

                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The first call builds the adapter around the given list. Later calls only call
     * notifyDataSetChanged, so the adapter keeps the list it was built with.
     */
    public void setAdapter(List<GouWuCheBean.DataBean> dataBeen) {

        if (adapter == null) {

            adapter = new GouWuCheAdapter(this, dataBeen);
            lv_gouwuche.setAdapter(adapter);

        }else{

            adapter.notifyDataSetChanged();

        }



    }

    public void setListener() {
        iv_gouwuche_back.setOnClickListener(this);
    }

    public void initView() {
        lv_gouwuche = (ListView) findViewById(R.id.lv_gouwuche);
        iv_gouwuche_back = (ImageView) findViewById(R.id.iv_gouwuche_back);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_gouwuche_back:
                finish();
                break;
        }
    }
}
