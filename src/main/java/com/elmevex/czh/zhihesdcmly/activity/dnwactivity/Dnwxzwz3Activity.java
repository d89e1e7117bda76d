/*
 * Shows a list of places parsed from a JSON string passed in the launching intent, titled with the
 * "city" extra, and saves the tapped place's name and coordinates into one of two private
 * preference files before closing. onCreate reads the three extras, initView binds the adapter to
 * the shared list, and jsonJX then fills that list and notifies the adapter. The adapter must
 * exist before parsing, because jsonJX calls notifyDataSetChanged on it. The "lb" extra decides
 * which preference file and key names a tap writes to.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dainiwan3)
public class Dnwxzwz3Activity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.list_dnwxzwz3_list)
    private ListView list_dnwxzwz3_list;
    private SycsAdapter sycsAdapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private List<CsGetset.DataBean> list = new ArrayList<>();
    private String wzsj;
    private String city;
    private String lb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent=getIntent();
        if(intent!=null){
            wzsj=intent.getStringExtra("wzsj");
            city=intent.getStringExtra("city");
            lb=intent.getStringExtra("lb");
        }
        // initView runs before jsonJX so that sycsAdapter is already set when jsonJX notifies it;
        // a JSONException is caught here, leaving the list empty while the title and back button
        // still work.
        try {
            initView();
            jsonJX(wzsj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one DataBean per element of the "data" array, copying shortName, id, latitude and
     * longitude as strings. optString gives an empty string for an absent key, so a missing field
     * yields an empty value rather than an exception. Items are appended to the list the adapter
     * already holds.
     */
    private void jsonJX(String json) throws JSONException {
        JSONObject root=new JSONObject(json);
        ViseLog.d(json);
        JSONArray data = root.optJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            CsGetset.DataBean dataBean=new CsGetset.DataBean();
            dataBean.setShortName(jsonObject.optString("shortName"));
            dataBean.setId(jsonObject.optString("id"));
            dataBean.setLatitude(jsonObject.optString("latitude"));
            dataBean.setLongitude(jsonObject.optString("longitude"));
            list.add(dataBean);
        }
        sycsAdapter.notifyDataSetChanged();
    }


    private void initView(){
        tv_bt.setText(city);
        img_bake.setOnClickListener(this);
        // The adapter gets this same list instance, so rows added later in jsonJX appear after
        // notifyDataSetChanged without passing in a new list.
        sycsAdapter=new SycsAdapter(this,list);
        list_dnwxzwz3_list.setAdapter(sycsAdapter);
        list_dnwxzwz3_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Save the selected place to the "qd" or "zd" preferences depending on lb
                if (lb.equals("1")){
                    sharedPreferences=getSharedPreferences("qd", Context.MODE_PRIVATE);
                    editor=sharedPreferences.edit();
                    editor.putString("city",list.get(position).getShortName());
                    editor.putString("latitude",list.get(position).getLatitude());
                    editor.putString("longitude",list.get(position).getLongitude());
                    // The id entry is reset to an empty string whenever new coordinates are
                    // stored.
                    editor.putString("qsid","");
                    // commit writes synchronously, so the values are stored before finish closes
                    // the screen.
                    editor.commit();
                    ViseLog.d("city1=="+list.get(position).getShortName());
                    finish();
                }else {
                    sharedPreferences=getSharedPreferences("zd", Context.MODE_PRIVATE);
                    editor=sharedPreferences.edit();
                    editor.putString("zdcity",list.get(position).getShortName());
                    editor.putString("zdlatitude",list.get(position).getLatitude());
                    editor.putString("zdlongitude",list.get(position).getLongitude());
                    editor.putString("zsid","");
                    editor.commit();
                    ViseLog.d("city2=="+list.get(position).getShortName());
                    finish();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener; tapping it closes the screen
        // without saving anything.
        switch (view.getId()){
            case R.id.img_bake:
                finish();
                break;
        }
    }
}
