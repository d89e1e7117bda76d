/*
 * Loads a text description for the item whose id was passed in through setIndex and shows it in a
 * text view. onViewCreated reads the stored user id from the "uid" preferences and looks up the
 * text view. It then posts sid, uid and a device identifier to the detail endpoint. When the
 * response arrives, data.description is written into that view. setIndex must be called before the
 * view is created, since the request sends whatever index holds at that moment.
 */
package com.elmevex.czh.zhihesdcmly.fragment.shoyefragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shoyejdjs)
public class ShoyejdjsFragment extends Fragment {
    @ViewInject(R.id.progressbar_jdjs_jd)
    private ProgressBar jsProgress;
    @ViewInject(R.id.webview_jdjs_webnr)
    private WebView jsWebView;
    /**
     * Not injected: initView fetches it from the hosting activity's view hierarchy, so the id must
     * exist in the activity's layout, not only in this fragment's.
     */
    private TextView tv_jd1_jdjj;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String index;
    /**
     * Holds the last description received; only the httpjdjs callback writes it.
     */
    private String jdxq;

    /**
     * Returns the fragment itself, so creation and setup can be chained in one expression.
     */
    public ShoyejdjsFragment setIndex(String index) {
        this.index = index;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uid stays null if nothing was stored under "uid".
        sharedPreferences = getActivity().getSharedPreferences("uid",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid",null);
        // initView runs before the request is started, so tv_jd1_jdjj is already set when the
        // callback writes to it.
        initView();
        httpjdjs(index);
    }

    private void httpjdjs(String sid) {
        PostRequest<String> request = OkGo.post(HttpUrl.JINDIANXIANGQI);
        request.params("sid",sid);
        request.params("uid",uid);
        request.params("uniquec", MobileInfoUtil.getIMEI(getContext()));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The "data" field is parsed as a second JSON object. optString gives "" when
                    // it is absent, the inner constructor then throws JSONException, and the catch
                    // leaves the text as it was.
                    JSONObject object = new JSONObject(response.body());
                    String jsonData= object.optString("data");
                    JSONObject jsonObject= new JSONObject(jsonData);
                    jdxq= jsonObject.optString("description");
                    tv_jd1_jdjj.setText(""+jdxq);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Alternative lookup that sends appid and access token with the stored index as sid, and
     * renders the description as HTML in the web view instead of the text view.
     */
    private void httpXqqq(String appid, String accesstoken) {
        PostRequest<String> request = OkGo.post(HttpUrl.JINDIANXIANGQI);
        request.params("appid",appid);
        request.params("accesstoken",accesstoken);
        request.params("sid",index);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String jsonData= object.optString("data");
                    JSONObject jsonObject= new JSONObject(jsonData);
                    // A null base URL with the text/html type and utf-8 encoding makes the web
                    // view render the description string as a page.
                    jsWebView.loadDataWithBaseURL(null,jsonObject.optString("description"),"text/html","utf-8",null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        tv_jd1_jdjj= (TextView) getActivity().findViewById(R.id.tv_jd1_jdjj);
        ViseLog.d("==========="+jdxq);

    }

    }
