/*
 * Lists the places from one level of a location picker and moves to the next level when one is
 * tapped. The caller passes a raw JSON response as "wzsj", a title as "city" and the start-or-end
 * flag as "lb"; onCreate starts the credential request, builds the list, then parses wzsj into it.
 * A tap posts the entry's id with the stored appid and token, and a successful non-empty reply is
 * forwarded unchanged, again as "wzsj", to Dnwxzwz3Activity together with the same lb.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.SycsAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dnwxzwz2)
public class Dnwxzwz2Activity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.list_dnwxzwz2_list)
    private ListView list_dnwxzwz2_list;
    /**
     * Raw JSON text from the previous screen; its "data" array becomes the list entries.
     */
    private String wzsj;
    private String city;
    private String lb;
    /**
     * Set asynchronously by initHttp; the item tap reads whatever values are stored at that
     * moment.
     */
    private String appid;
    private String token;
    /**
     * Shared with sycsAdapter; filled only by jsonJX, and the tap handler looks up ids and names
     * in it by position.
     */
    private List<CsGetset.DataBean> list = new ArrayList<>();
    private String JSShu;
    private SycsAdapter sycsAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            wzsj = intent.getStringExtra("wzsj");
            city = intent.getStringExtra("city");
            lb = intent.getStringExtra("lb");
        }
        // Order matters: initView creates sycsAdapter and jsonJX ends with notifyDataSetChanged on
        // it, so parsing first would hit a null adapter. A malformed wzsj throws JSONException,
        // which is only printed, leaving an empty list on screen.
        try {
            initHttp();
            initView();
            jsonJX(wzsj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            // Nothing else happens on success; the values are only kept for later
                            // taps.
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void jsonJX(String wzsj) throws JSONException {
        // Only "shortName", "id", "latitude" and "longitude" are read from each entry, and missing
        // fields become empty strings through optString. Example:
        // {"data":[{"id":"7","shortName":"X"}]} yields one bean with id "7", name "X" and empty
        // coordinates.
        JSONObject jsonObject = new JSONObject(wzsj);
        JSONArray array = jsonObject.optJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject1 =  array.optJSONObject(i);
            CsGetset.DataBean dataBean = new CsGetset.DataBean();
            dataBean.setShortName(jsonObject1.optString("shortName"));
            dataBean.setId( jsonObject1.optString("id"));
            dataBean.setLatitude(jsonObject1.optString("latitude"));
            dataBean.setLongitude(jsonObject1.optString("longitude"));
            list.add(dataBean);
        }
        sycsAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // The title shows the "city" extra.
        tv_bt.setText(city);
        img_bake.setOnClickListener(this);
        sycsAdapter = new SycsAdapter(this, list);
        list_dnwxzwz2_list.setAdapter(sycsAdapter);
        list_dnwxzwz2_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped entry's id is sent as "aid".
                OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)
                        .params("appid", appid)
                        .params("accesstoken", token)
                        .params("aid",list.get(position).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // Navigation happens only when code is "1" and data holds at
                                    // least one entry; otherwise the tap does nothing visible.
                                    if (jsonObject.optString("code").equals("1")) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                                        if (jsonArray.length() > 0) {
                                            // Both branches differ only in the lb value passed on
                                            // and the request code, 100 for start and 200 for end,
                                            // so the next level keeps the same target.
                                            if (lb.equals("1")) {
                                                //跳转到下一级选择页面
                                                Intent intent = new Intent(Dnwxzwz2Activity.this, Dnwxzwz3Activity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("lb", "1");
                                                // The entire body, including code and data, is
                                                // passed on as text rather than just the array.
                                                bundle.putString("wzsj", response.body());
                                                // The tapped entry's short name is passed as "city",
                                                // the same extra this screen shows as its title.
                                                bundle.putString("city",list.get(position).getShortName());
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent,100);
                                                // finish follows right after the start, so this
                                                // level leaves the back stack and Back from the next
                                                // screen skips it.
                                                finish();
                                            } else {
                                                //跳转到下一级选择页面
                                                Intent intent = new Intent(Dnwxzwz2Activity.this, Dnwxzwz3Activity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("lb", "2");
                                                bundle.putString("wzsj", response.body());
                                                bundle.putString("city",list.get(position).getShortName());
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent,200);
                                                finish();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_bake:
                finish();
                break;
        }
    }
}
