/*
 * Shows either a remote page or an inline HTML snippet in a WebView, as chosen by intent extras,
 * with a title, a load progress bar and a back icon. onCreate reads the extras "ad_link",
 * "ad_name" and "lb". It then calls initView, which loads the content, exposes this activity to
 * page script as "android", and installs two clients. The WebChromeClient turns script alerts into
 * native dialogs and feeds load progress to the bar. The WebViewClient shows the bar while a page
 * loads and hides it when the page finishes.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_web)
public class WebActiivty extends AppCompatActivity implements View.OnClickListener{

    @ViewInject(R.id.webView_web)
    private WebView webView;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;

    @ViewInject(R.id.img_bake)
    private ImageView imgBake;

    /**
     * Holds a URL when linkType is "1", and otherwise the HTML markup itself.
     */
    private String ad_link;

    private String ad_name;

    /**
     * Read from the extra "lb"; only the exact string "1" selects URL loading.
     */
    private String linkType;

    @ViewInject(R.id.progressbar_web_jd)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills every @ViewInject field, so it must run before
        // initView touches webView, tvBt, imgBake or progressBar.
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null){
            ad_link = intent.getStringExtra("ad_link");
            ad_name = intent.getStringExtra("ad_name");
            linkType = intent.getStringExtra("lb");
        }
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once, before
        // the settings below are applied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvBt != null){
                    tvBt.setText(ad_name);
                }
                if (linkType.equals("1")){
                    webView.loadUrl(ad_link);//加载web资源
                }else {
                    // A null base URL leaves relative links and resources in the markup with no
                    // real origin to resolve against.
                    webView.loadDataWithBaseURL(null,ad_link,"text/html","utf-8",null);
                }
                // Page script can call public @JavascriptInterface methods of this activity, here
                // only getClient, as window.android.getClient(...).
                webView.addJavascriptInterface(WebActiivty.this,"android");
                webView.setWebChromeClient(webChromeClient);
                webView.setWebViewClient(webViewClient);
            }
        });
        imgBake.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network instead of reusing cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_bake) {
            finish();
        }
    }

    //覆写WebChromeClient拦截弹窗
    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog needs an activity context, which it takes from the WebView.
            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
            b2.setMessage(message).setPositiveButton("确定", null);
            b2.setCancelable(false);
            b2.create().show();

            // Confirms at once, so page script continues without waiting for the tap; returning
            // true stops WebView from showing its own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("WebTag", "网页标题:" + title);
        }

        //设置加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and goes straight into the bar.
            progressBar.setProgress(newProgress);
        }
    };

    //覆写WebViewClient拦截url并控制进度条显示
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        //显示进度条
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截
            Log.i("WebTag", "拦截url:" + url);
            // Only this exact URL, trailing slash included, is swallowed; every other URL takes
            // the default handling and loads in this WebView.
            if (url.equals("http://www.google.com/")) {
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("WebTag","是否有上一个页面:"+webView.canGoBack());
        // Back is consumed only while there is WebView history; on the first page, and for any
        // other key, super handles it and back closes the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //网页调用客户端，每个js调用都必须加@JavascriptInterface注解
    @JavascriptInterface
    public void getClient(String str){
        Log.i("WebTag","html调用客户端:"+ str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView's native resources; the field is cleared so that no reference to the
        // destroyed view stays on the activity.
        webView.destroy();
        webView = null;
    }
}
