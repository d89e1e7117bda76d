/*
 * Runs the merchant application form: the user types company details, picks province, city and
 * district through XzssqActivity, and takes six document photos through CameraActivity. Both
 * pickers answer through onActivityResult, keyed by request code. Region ids go into sheng, shi
 * and qu, and each photo is uploaded by httpsctp, whose returned server URL is kept in a field.
 * initHttp fetches appid and token asynchronously, and every later request sends whatever those
 * fields hold at that moment. httpdjQd checks the form and hands off to httpQdsc, which posts
 * everything and, on success, moves to the review screen.
 */
package com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.io.File;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商家认证界面
 */
@ContentView(R.layout.activity_shangjiazc)
public class ShangjiazcActivity extends Activity implements View.OnClickListener {

    /**
     * Back button; onClick simply finishes this screen.
     */
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;

    /**
     * Shows the jdmc extra from the launching intent; it is set once in initView and never
     * changed.
     */
    @ViewInject(R.id.tv_sjzc_xsjd)
    private TextView tv_sjzc_xsjd;
    /**
     * The text of these three labels doubles as the selection state: httpdjQd treats "选择省/市/区" or
     * "请选择" as not yet chosen.
     */
    @ViewInject(R.id.tv_sjzc_xzsen)
    private TextView tv_sjzc_xzsen;//选择省
    @ViewInject(R.id.tv_sjzc_xzshi)
    private TextView tv_sjzc_xzshi;//选择市
    @ViewInject(R.id.tv_sjzc_xzq)
    private TextView tv_sjzc_xzq;//选择区
    @ViewInject(R.id.ll_sjzc_xzsen)//选择省
    private LinearLayout ll_sjzc_xzsen;//选择省
    @ViewInject(R.id.ll_sjzc_xzshi)//选择市
    private LinearLayout ll_sjzc_xzshi;//选择市
    @ViewInject(R.id.ll_sjzc_xzq)//选择区
    private LinearLayout ll_sjzc_xzq;//选择区

    @ViewInject(R.id.et_sjzc_sjmc)//商家名称
    private EditText et_sjzc_sjmc;
    @ViewInject(R.id.et_sjzc_gsjyfw)//公司经营范围
    private EditText et_sjzc_gsjyfw;
    @ViewInject(R.id.et_sjzc_lxrm)//联系人姓名
    private EditText et_sjzc_lxrm;
    @ViewInject(R.id.et_sjzc_lxrsj)//联系人手机
    private EditText et_sjzc_lxrsj;
    @ViewInject(R.id.et_sjzc_yzm)//验证码
    private EditText et_sjzc_yzm;
    @ViewInject(R.id.et_sjzc_gsxqdz)//公司详情地址
    private EditText et_sjzc_gsxqdz;
    @ViewInject(R.id.et_sjzc_yyzzh)//营业执照号
    private EditText et_sjzc_yyzzh;
    @ViewInject(R.id.img_sjzc_yyzz)//营业执照
    private ImageView img_sjzc_yyzz;
    @ViewInject(R.id.et_sjzc_swdjzh)//税务登记证号
    private EditText et_sjzc_swdjzh;
    @ViewInject(R.id.img_sjzc_swdjzz)//税务登记证
    private ImageView img_sjzc_swdjzz;
    @ViewInject(R.id.et_sjzx_yhkhqkz)//银行开户许可证号
    private EditText et_sjzx_yhkhqkz;
    @ViewInject(R.id.img_sjzx_yhkhxkzz)//银行开户许可证
    private ImageView img_sjzx_yhkhxkzz;
    @ViewInject(R.id.et_sjzc_frsfzh)//法人身份证号
    private EditText et_sjzc_frsfzh;
    @ViewInject(R.id.img_sjzc_frsfzzzm)//法人身份证正面
    private ImageView img_sjzc_frsfzzzm;
    @ViewInject(R.id.img_sjzc_frsfzzfm)//法人身份证反面
    private ImageView img_sjzc_frsfzzfm;
    @ViewInject(R.id.img_sjzc_sjlogo)//商家logo
    private ImageView img_sjzc_sjlogo;
    @ViewInject(R.id.tv_sjzc_hqyzm)//获取验证码
    private TextView tv_sjzc_hqyzm;
    @ViewInject(R.id.tv_sjzc_qd)//确定提交
    private TextView tv_sjzc_qd;

    /**
     * Shows the server's msg when a submission is rejected.
     */
    private PromptDialog promptDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the private "uid" preferences file under key "uid"; null if nothing was stored,
     * and sent as-is with every upload and submission.
     */
    private String uid;

    /**
     * appid and token stay null until the first initHttp response arrives, and become empty
     * strings if the response lacks those keys.
     */
    private String appid;         //这个要用上面的接口来获取
    private String token;        //这个要用上面的接口来获取
    /**
     * sheng, shi and qu hold the "aid" ids returned by XzssqActivity; null means not chosen, and
     * the city and district pickers refuse to open while their parent id is null.
     */
    private String sheng;        //省
    private String shi;         //市
    private String qu;         //区
    /**
     * Taken from the launching intent and forwarded unchanged in the submission.
     */
    private String sid;

    //图片上传返回的网路图片路径
    private String yyzzimgUrl;  //营业执照图片网络地址
    /**
     * These URL fields, like yyzzimgUrl above, stay null until httpsctp gets a successful upload
     * for that document; httpdjQd refuses to submit while any of the six is null.
     */
    private String frsfzzmimgUrl; //法人身份证正面图片网络地址
    private String frsfzzpfmimgUrl; //法人身份证反面图片网络地址
    private String swdjzimgUrl;  ///税务登记证图片网络地址
    private String sjlogoimgUrl; //商家logo图片网络地址
    private String yhkhxkzimgUri; //银行开户许可证图片网络地址
    private String jdmc;

    /**
     * The steps run in order: views are injected before anything touches them, and the uid and
     * intent extras are read before initView writes jdmc into its label. The token fetch starts
     * last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field and sets the @ContentView layout; before this call all
        // view fields are null.
        x.view().inject(this);
        //底部虚拟导航栏颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置底部虚拟导航栏颜色
            window.setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI visibility flag set on the decor
        // view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

        Intent intent = getIntent();
        // If an extra is absent, sid or jdmc stays null. Concatenating null jdmc with "" in
        // initView then shows the text "null".
        if (intent != null){
            sid = intent.getStringExtra("sid");
            jdmc = intent.getStringExtra("jdmc");
        }

        initView();
        initHttp();
    }


    /***
     * 获取授权验证
     */
    private void initHttp() {
        // GET to SHOQUANXX; only the success callback is handled, so a failed or unparsable
        // response leaves appid and token at their previous values.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Routes every clickable control to onClick, then creates the dialog used to show submission
     * warnings.
     */
    private void initView() {
        img_bake.setOnClickListener(this);
        img_sjzc_yyzz.setOnClickListener(this); //营业执照
        img_sjzc_frsfzzfm.setOnClickListener(this); //法人身份证证明
        img_sjzc_frsfzzzm.setOnClickListener(this); //法人身份证证明
        img_sjzc_sjlogo.setOnClickListener(this); //商家logo
        img_sjzc_swdjzz.setOnClickListener(this);
        img_sjzx_yhkhxkzz.setOnClickListener(this);
        tv_sjzc_hqyzm.setOnClickListener(this);
        ll_sjzc_xzq.setOnClickListener(this);
        ll_sjzc_xzsen.setOnClickListener(this);
        ll_sjzc_xzshi.setOnClickListener(this);
        tv_sjzc_qd.setOnClickListener(this);
        tv_sjzc_xsjd.setText(jdmc+"");

        promptDialog = new PromptDialog(this);
        //使用runOnUiThread(),方法里需要动态刷新UI,如textview,imageview
        ShangjiazcActivity.this.runOnUiThread(new Runnable()//更改状态
        {
            @Override
            public void run() {
                if (tv_bt != null)
                    tv_bt.setText("成为商家");
            }
        });
    }

    /**
     * For the photo buttons, the request code picks which field an upload fills. It travels
     * through CameraActivity and onActivityResult into httpsctp. For example, a tap on the tax
     * certificate sends 1003 and "3", and a successful upload lands in swdjzimgUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bake:
                ShangjiazcActivity.this.finish();
                break;
            case R.id.img_sjzc_yyzz: //营业执照

                httpScyyzz(1002,"2");
                break;
            case R.id.img_sjzc_swdjzz: //税务登记证

                httpScyyzz(1003,"3");
                break;
            case R.id.img_sjzx_yhkhxkzz://  银行开户许可证
                httpScyyzz(1004,"4");
                break;

            case R.id.img_sjzc_frsfzzzm: //法人身份证正面

                httpScyyzz(1005,"5");
                break;
            case R.id.img_sjzc_frsfzzfm: //法人身份证反面

                httpScyyzz(1006,"6");
                break;
            case R.id.img_sjzc_sjlogo: //商家logo

                httpScyyzz(1007,"7");
                break;
            // The verification-code button does nothing in this handler.
            case R.id.tv_sjzc_hqyzm: //获取验证码

                break;

            case R.id.ll_sjzc_xzsen: //选择省

                // Each region tap and the submit button restart the token fetch first. The fetch
                // is asynchronous, so the call that follows still uses the appid and token already
                // held.
                initHttp();
                httpxzSen();
                break;
            case R.id.ll_sjzc_xzshi: //选择市

                initHttp();
                httpxzShi();
                break;
            case R.id.ll_sjzc_xzq: //选择区

                initHttp();
                httpxzQ();
                break;
            case R.id.tv_sjzc_qd: //确定提交

                initHttp();
                httpdjQd();
                break;
        }
    }


    /***
     * 点击选择图片
     * @param requestCode
     */
    private void httpScyyzz(int requestCode,String lbxb) {
        //6.0动态授权
        int permission = ContextCompat.checkSelfPermission(ShangjiazcActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only storage permission is checked here. If it is missing, permission is requested with
        // code 0 and this tap does not open the camera; the user must tap again after granting.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ShangjiazcActivity.this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            getPermissions(requestCode,lbxb);
        }
    }

    /***
     * 动态获取权限并启动相机
     */
    public void getPermissions(int requestCode,String lbxb) {
        // From Android 6.0 on, the camera opens only if storage, microphone and camera are all
        // granted. Otherwise all three are requested, using the photo's request code as the
        // permission code, and the camera is not started on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ShangjiazcActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ShangjiazcActivity.this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ShangjiazcActivity.this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ShangjiazcActivity.this, CameraActivity.class);
                // The category string tells CameraActivity which document is being shot. Its
                // result comes back under the same request code with the file location in the
                // "path" extra.
                intent.putExtra("lbxb",lbxb);
                startActivityForResult(intent, requestCode);
            } else {
                ActivityCompat.requestPermissions(ShangjiazcActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA},
                        requestCode);
            }
        } else {//小于android6.0直接启动

            // Below Android 6.0, permissions are granted at install time, so the camera starts
            // directly.
            Intent intent = new Intent(ShangjiazcActivity.this, CameraActivity.class);
            intent.putExtra("lbxb",lbxb);
            startActivityForResult(intent, requestCode);
        }
    }


    /**
     *立即申请提交
     */
    private void httpQdsc() {

        // Text fields are read when the request is built, while region ids and image URLs come
        // from the fields set earlier by onActivityResult and httpsctp.
        OkGo.<String>post(HttpUrl.ZHUCHESHANGJIAZHONXING)

                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)

                .params("comname", et_sjzc_sjmc.getText().toString())     //公司名称
                .params("province", sheng)         //省
                .params("city", shi)            //市
                .params("area", qu)           //区
                .params("complace", et_sjzc_gsxqdz.getText().toString())   //注册详细地址
                .params("bl_code", et_sjzc_yyzzh.getText().toString())  //营业执照编号
                .params("bl_code_img", yyzzimgUrl)     //营业执照图片
                .params("tr_code", et_sjzc_swdjzh.getText().toString())       //税务登记证  号
                .params("tr_code_img", swdjzimgUrl)  //税务登记证图片
                .params("ba_code", et_sjzx_yhkhqkz.getText().toString())       //银行开户许可证号
                .params("ba_code_img", yhkhxkzimgUri)        //银行开户许可证图片
                .params("corporate_id", et_sjzc_frsfzh.getText().toString())   //法人身份证号
                .params("corporate_id_f_img", frsfzzmimgUrl)   //法人身份证正面--证明文件 图片路径
                .params("corporate_id_b_img", frsfzzpfmimgUrl)       //法人身份证反面--证明文件 图片路径
                .params("sid", sid)
                .params("logo", sjlogoimgUrl)   //商家logo
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw response for debugging before parsing.
                        ViseLog.d("=========="+response.getRawResponse());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            // The server signals success with the string "1". The review screen is
                            // opened and this one is finished, so Back from there does not return
                            // to the filled form.
                            if (code.equals("1")){
                                Utils.getShowToast(ShangjiazcActivity.this,"提交成功");

                                Intent intent = new Intent(ShangjiazcActivity.this, ShanhezhonActiviy.class);
                                startActivity(intent);
                                ShangjiazcActivity.this.finish();

                            }else {
                                if (promptDialog!=null){
                                    // Appending "" keeps the warning text non-null if msg is
                                    // missing.
                                    promptDialog.showWarn(jsonObject.optString("msg")+"");
                                }

                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures show the raw response's text as a toast.
                        super.onError(response);
                        Utils.getShowToast(ShangjiazcActivity.this,response.getRawResponse()+"");
                    }
                });
    }

    /***
     * 选择区
     */
    private void httpxzQ(){

        // The district picker needs the chosen city id as its parent. Mode "3" with request code
        // 300 sends the result to the district branch of onActivityResult.
        if (shi==null){
            Toast.makeText(ShangjiazcActivity.this, "请先选择所在的市", Toast.LENGTH_LONG).show();
            return;
        }else {
            Intent intent = new Intent(ShangjiazcActivity.this, XzssqActivity.class);
            intent.putExtra("lbssq","3");
            intent.putExtra("aid",shi);
            startActivityForResult(intent,300);
        }



    }


    /***
     * 选择市
     */
    private void httpxzShi(){


        // Picking a city resets the district label, so validation fails until a new district is
        // chosen. shi is cleared even when the tap is then rejected for a missing province.
        tv_sjzc_xzq.setText("选择区");
        shi=null;
        if (sheng==null){
            Toast.makeText(ShangjiazcActivity.this, "请先选择所在的省", Toast.LENGTH_LONG).show();
            return;
        }else {
            Intent intent = new Intent(ShangjiazcActivity.this, XzssqActivity.class);
            intent.putExtra("lbssq","2");
            intent.putExtra("aid",sheng);
            startActivityForResult(intent,200);
        }


    }


    /***
     * 选择省
     */
    private void httpxzSen(){

        // Picking a province clears both lower levels, ids and labels, so the city and district
        // must be chosen again under the new province. Mode "1" needs no parent id, and request
        // code 1001 routes the result.
        tv_sjzc_xzshi.setText("选择市");
        tv_sjzc_xzq.setText("选择区");
        sheng=null;
        shi=null;
        Intent intent = new Intent(ShangjiazcActivity.this, XzssqActivity.class);
        intent.putExtra("lbssq","1");
        startActivityForResult(intent,1001);

    }



    /***
     * 点击确定提交
     */
    private void httpdjQd(){
        // Checks run in a fixed order and stop at the first failure, showing one toast. All text
        // fields, the three region labels and the six upload URLs must be filled before httpQdsc
        // is called.
        if (et_sjzc_sjmc.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司名称");
            return;
        }else  if (et_sjzc_gsjyfw.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司营业范围");
            return;
        }else if (tv_sjzc_xzsen.getText().toString().equals("选择省")||tv_sjzc_xzsen.getText().toString().equals("请选择")
                ||tv_sjzc_xzshi.getText().toString().equals("选择市")||tv_sjzc_xzshi.getText().toString().equals("请选择")
                ||tv_sjzc_xzq.getText().toString().equals("选择区")||tv_sjzc_xzq.getText().toString().equals("请选择")){
            Utils.getShowToast(ShangjiazcActivity.this,"请选择公司地址");
            return;
        }else if (et_sjzc_gsxqdz.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司详细地址");
            return;
        }else if (et_sjzc_yyzzh.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司营业执照号");
            return;
        }else if (yyzzimgUrl==null){
            Utils.getShowToast(ShangjiazcActivity.this,"请上传公司营业执照");
            return;
        }else if (swdjzimgUrl==null){
            Utils.getShowToast(ShangjiazcActivity.this,"请上传公司税务登记");
            return;
        }else if (et_sjzx_yhkhqkz.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司开户许可证号");
            return;
        }else if (yhkhxkzimgUri==null){
            Utils.getShowToast(ShangjiazcActivity.this,"请上传公司开户许可证");
            return;
        }else if (et_sjzc_frsfzh.getText().toString().isEmpty()){
            Utils.getShowToast(ShangjiazcActivity.this,"请填写公司法人身份证号");
            return;
        }else if (frsfzzmimgUrl==null||frsfzzpfmimgUrl==null){
            Utils.getShowToast(ShangjiazcActivity.this,"请上传公司法人身份证正反面");
            return;
        }else if (sjlogoimgUrl==null){
            Utils.getShowToast(ShangjiazcActivity.this,"请上传公司logo");
            return;
        }else {

            httpQdsc();

        }



    }


    /***
     * 返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent is applied. A null Intent, such as
        // after backing out of a picker or the camera, leaves every field unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {//返回键退出选择, 没有结果
            return;
        }
        // Codes 200, 300 and 1001 come from the region pickers and store "aid" plus the displayed
        // "name". Codes 1002 to 1007 come from the camera and pass "path" on with the same code.
        switch (requestCode) {
            case 200:
                shi = data.getStringExtra("aid");
                tv_sjzc_xzshi.setText(data.getStringExtra("name"));

                break;
            case 300:
                qu = data.getStringExtra("aid");
                tv_sjzc_xzq.setText(data.getStringExtra("name"));

                break;
            case 1001:
                sheng = data.getStringExtra("aid");
                tv_sjzc_xzsen.setText(data.getStringExtra("name"));

                break;
            case 1002:

                httpsctp(data.getStringExtra("path"),1002);
                break;
            case 1003:

                httpsctp(data.getStringExtra("path"),1003);
                break;
            case 1004:

                httpsctp(data.getStringExtra("path"),1004);
                break;
            case 1005:

                httpsctp(data.getStringExtra("path"),1005);
                break;
            case 1006:

                httpsctp(data.getStringExtra("path"),1006);
                break;
            case 1007:

                httpsctp(data.getStringExtra("path"),1007);
                break;

        }

    }

    /***
     * 照片上传
     * @param path
     */
    private void httpsctp(String path,int requestCode){

        // Multipart POST of the captured file with the current credentials. Nothing changes unless
        // the server answers with code "1", so a failed upload keeps any earlier URL for that
        // document.
        OkGo.<String>post(HttpUrl.SHANGJIAZHUCCHESHANGCHUTP)

                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("file", new File(path))

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")){
                                // On success the data object carries two values: "url", which is
                                // kept for the submission, and "img", which is loaded into the
                                // preview.
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                String urlimg = jsonObject1.optString("url");
                                String img = jsonObject1.optString("img");

                                // requestCode is captured by this callback, so each upload fills
                                // its own field even when several are in flight.
                                switch (requestCode){
                                    case 1002://营业执照

                                        // If the preview fails to load, Glide shows the add
                                        // drawable, but the URL field is still set.
                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzc_yyzz);
                                        yyzzimgUrl =urlimg;

                                        break;
                                    case 1003: //税务登记证

                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzc_swdjzz);
                                        swdjzimgUrl=urlimg;

                                        break;
                                    case 1004: //银行开户许可证

                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzx_yhkhxkzz);
                                        yhkhxkzimgUri=urlimg;
                                        break;
                                    case 1005: //法人身份证 正面

                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzc_frsfzzzm);
                                        frsfzzmimgUrl=urlimg;
                                        break;
                                    case 1006: //法人身份证 反面

                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzc_frsfzzfm);
                                        frsfzzpfmimgUrl=urlimg;
                                        break;
                                    case 1007: //商家logo

                                        Glide.with(ShangjiazcActivity.this).load(img).error(R.drawable.add).into(img_sjzc_sjlogo);
                                        sjlogoimgUrl=urlimg;
                                        break;
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }



}
