/*
 * Shows the signed-in user's profile and lets the user edit the nickname, signature, birthday, sex
 * and avatar. onCreate reads the uid from the "uid" preferences, points every row at the shared
 * onClick, and starts httpInit. httpInit fetches an appid and access token, and only when that
 * reply arrives does httpTouxinag load the profile into the views. Each edit posts one field plus
 * appid, access token and id to HttpUrl.GERENZILIAOXIUGAI, and a reply with code "1" calls
 * httpInit again so the screen is refetched. appid, token, uid and sex are shared fields filled by
 * these callbacks, so every edit depends on the first token reply having arrived.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CameraActivity;
import com.elmevex.czh.zhihesdcmly.view.DateTimeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人资料界面
 */
@ContentView(R.layout.activity_gerenzl)
public class GerenzlActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code sent with the gallery pick intent; onActivityResult compares against it to tell
     * a gallery result apart from the camera result.
     */
    public static final int GALLERY_REQUEST_CODE = 1;// 相册选取
    public static final int CAMERA_REQUEST_CODE = 0; // 相机拍摄
    @ViewInject(R.id.ll_grzl_nc)
    private LinearLayout llNc;
    @ViewInject(R.id.tv_grzl_nc)
    private TextView tvNc;
    @ViewInject(R.id.ll_grzl_tx)
    private LinearLayout llTx;
    @ViewInject(R.id.ll_grzl_qm)
    private LinearLayout llQm;
    @ViewInject(R.id.tv_grzl_qm)
    private TextView tvQm;
    @ViewInject(R.id.ll_grzl_yx)
    private LinearLayout llYx;
    @ViewInject(R.id.tv_grzl_yx)
    private TextView tvYx;
    @ViewInject(R.id.ll_grzl_sjh)
    private LinearLayout llSjh;
    @ViewInject(R.id.tv_grzl_sjh)
    private TextView tvSjh;
    @ViewInject(R.id.ll_grzl_zy)
    private LinearLayout llZy;
    @ViewInject(R.id.tv_grzl_zy)
    private TextView tvZy;
    @ViewInject(R.id.ll_grzl_sr)
    private LinearLayout llSr;
    @ViewInject(R.id.tv_grzl_sr)
    private TextView tvSr;
    @ViewInject(R.id.ll_grzl_xb)
    private LinearLayout llXb;
    @ViewInject(R.id.ll_grzl_name)
    private LinearLayout llName;
    @ViewInject(R.id.tv_grzl_name)
    private TextView tvName;
    /**
     * Bottom sheet for choosing the avatar source. touxiangShang creates it, and choosePhoto and
     * getPermissions dismiss it, so those two are only reached from taps inside that sheet.
     */
    private Dialog bottomDialog;
    private Object permissions;
    private SharedPreferences sharedPreferences;
    private ViewHolder holder;
    private Uri imageUri;
    private String mTempPhotoPath;
    @ViewInject(R.id.img_grzd_tx)
    private ImageView img_grzd_tx;
    @ViewInject(R.id.img_grzl_bake)
    private ImageView imgBake;
    @ViewInject(R.id.img_grzl_xb)
    private ImageView img_grzl_xb;
    private AlertDialog.Builder alertDialog;
    private SharedPreferences.Editor editor;
    /**
     * Read once in onCreate. It is null when the preference is missing, and it is sent as is in
     * every request.
     */
    private String uid;
    /**
     * appid and token are filled only by httpInit's success callback. Until the first reply they
     * stay null, and every later request uses whatever value that reply gave.
     */
    private String appid ;
    private String token;
    private View dialogView;
    private DateTimeDialog dateTimeDialog;
    private int index;
    private String picture;
    /**
     * Raw sex code from the last profile load. xingBie uses it to pre-check "1" or "2" and leaves
     * both boxes clear for any other value.
     */
    private String sex;
    /**
     * Holds the dialog shown by xingBie so that httpXbn's callback can dismiss it after the
     * request finishes.
     */
    AlertDialog  showxb;
    AlertDialog alertDialog4;
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // setNavigationBarColor exists only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Null is the default, so a user who was never stored still reaches httpInit with a null
        // uid.
        uid = sharedPreferences.getString("uid", null);
        // Listeners are attached before the asynchronous fetch starts, so the rows respond even
        // while the profile is still loading.
        initView();
        httpInit();


    }

    /**
     * First step of every refresh: fetches credentials, then chains into httpTouxinag only on a
     * parsed reply. A body that is not JSON only prints the exception, and only onSuccess is
     * overridden, so in either case the views keep their previous contents.
     */
    private void httpInit() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body());
                            // optString returns an empty string for a missing key, so after any
                            // parsed reply appid and token are no longer null.
                            appid = object.optString("appid");
                            token = object.optString("access_token");
                            httpTouxinag(appid, token, uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        imgBake.setOnClickListener(this);
        llTx.setOnClickListener(this);
        llNc.setOnClickListener(this);
        llQm.setOnClickListener(this);
        llSjh.setOnClickListener(this);
        llSr.setOnClickListener(this);
        llXb.setOnClickListener(this);
        llYx.setOnClickListener(this);
        llZy.setOnClickListener(this);
        llName.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Loads the profile and fills the screen. It is reached only from httpInit, so the appid and
     * token passed in are always the latest ones received.
     */
    private void httpTouxinag(String appid, String token, String uid) {
        Log.d("TAG", "appid==" + appid + "\n" +
                "Uid==" + uid);
        OkGo.<String>post(HttpUrl.HUOQUYONHUZHILIAO)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("TAG", response.body());
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body());
                            // "data" is read as text and parsed again. With
                            // {"data":{"nickname":"a"}}, optString gives the object's JSON text
                            // and the next line turns it back into an object. If data is missing,
                            // the empty string throws JSONException and nothing is filled.
                            String data = object.optString("data");
                            JSONObject object1 = new JSONObject(data);
                            tvNc.setText(object1.optString("nickname"));
                            tvQm.setText(object1.optString("sign"));
                            tvSjh.setText(object1.optString("mobile"));
                            // The row labelled tvYx is filled from recommend_code, not from any
                            // email-like field.
                            tvYx.setText(object1.optString("recommend_code"));
                            sex = object1.optString("sex");
                            // Only the code "1" selects icon_xb_n. Any other value, including an
                            // empty one, shows icon_xb_v.
                            if (object1.optString("sex").equals("1")) {
                                img_grzl_xb.setImageResource(R.mipmap.icon_xb_n);
                            } else {
                                img_grzl_xb.setImageResource(R.mipmap.icon_xb_v);
                            }
                            // A JSON null comes back from optString as the text "null", and this
                            // check skips it so the birthday row keeps its previous text.
                            if (!object1.optString("brithday").equals("null")) {
                                tvSr.setText(Utils.timedate(object1.optString("brithday") + ""));
                            }

                            // If the avatar cannot be loaded, the bundled logo is shown instead. An
                            // empty avatar keeps the layout's logo, as Picasso rejects an empty path.
                            if (!object1.optString("avatar").isEmpty()) {
                                Picasso.get().load(object1.optString("avatar")).error(R.drawable.logos).into(img_grzd_tx);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Nickname and signature share httpGenggai and are told apart by
        // its argument, 1 or 2. Rows with no case here do nothing when tapped.
        switch (view.getId()) {
            case R.id.img_grzl_bake:
                finish();
                break;
            case R.id.ll_grzl_tx:
                touxiangShang();
                break;
            case R.id.ll_grzl_nc:
                httpGenggai(1);
                break;
            case R.id.ll_grzl_qm:
                httpGenggai(2);
                break;
            case R.id.ll_grzl_sr:
                shneRi();

                break;
            case R.id.ll_grzl_xb:
                xingBie();
                break;
        }
    }

    /**
     * Opens a date picker that starts on today's date and sends the chosen day as the birthday.
     * The value sent is the midnight timestamp from Utils.dateToStamp, divided by 1000L.
     */
    private void shneRi() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                try {
                    OkGo.<String>post(HttpUrl.GERENZILIAOXIUGAI)
                            .params("brithday", Utils.dateToStamp(i + "-" + (i1 + 1) + "-" + i2 + " 00:00:00") / 1000L)
                            .params("appid", appid)
                            .params("accesstoken", token)
                            .params("id", uid)
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.d("TAG", response.body());
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(response.body());
                                        // Success is the string code "1". On success httpInit
                                        // refetches the profile so tvSr shows the saved birthday.
                                        if (object.optString("code").equals("1")) {
                                            showToast("更改成功");
                                            httpInit();
                                        } else {
                                            showToast("更改失败，请稍后再试");
                                        }
                                    } catch (JSONException e) {
                                        showToast("更改失败，请稍后再试");
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay).show();
    }

    /**
     * Builds a fresh sex dialog on every call. Two CheckBoxes are kept mutually exclusive by their
     * row listeners rather than by a radio group. Confirming sends 1 for the first box or 2 for
     * the second.
     */
    private void xingBie() {
        alertDialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.layout_tankuang_xb, null);
        TextView tvQx = view.findViewById(R.id.tv_xzxd_qx);
        TextView tvQr = view.findViewById(R.id.tv_xzxb_qr);
        final LinearLayout llNan = view.findViewById(R.id.ll_xb_nan);
        final LinearLayout llNv = view.findViewById(R.id.ll_xb_nv);
        final CheckBox check_box_nan = view.findViewById(R.id.check_box_nan);
        final CheckBox check_box_nv = view.findViewById(R.id.check_box_nv);
        // The dialog returned by create() is discarded. show() builds and shows its own dialog,
        // and that one is stored in showxb so the request callback can close it.
        alertDialog.setView(view).create();
        showxb = alertDialog.show();
        //第一次进来的时候当前点击过没有
        if ("1".equals(sex)){
            check_box_nan.setChecked(true);
        }else if ("2".equals(sex)){
            check_box_nv.setChecked(true);
        }else {
            check_box_nv.setChecked(false);
            check_box_nan.setChecked(false);
        }
        llNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_box_nv.setChecked(true);
                check_box_nan.setChecked(false);
            }
        });
        llNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_box_nv.setChecked(false);
                check_box_nan.setChecked(true);
            }
        });
        // If neither box is checked, nothing is sent and the dialog stays open. Only showxb's
        // dismissal in httpXbn closes it after a send.
        tvQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check_box_nan.isChecked()) {
                    httpXbn(1);
                }
                if (check_box_nv.isChecked()) {
                    httpXbn(2);
                }
            }
        });
        tvQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showxb.dismiss();
            }
        });
    }

    /**
     * Maps the two sex labels to codes, 女 to 2 and 男 to 1. Any other string sends nothing.
     */
    private void httpXb(String xb) {
        switch (xb) {
            case "女":
                httpXbn(2);
                break;
            case "男":
                httpXbn(1);
                break;
        }
    }

    /**
     * Posts the sex code, which is 1 or 2 from xingBie. The dialog is dismissed on a success code,
     * a failure code and unparsable JSON alike, and only a success also refetches the profile.
     */
    private void httpXbn(int xb) {
        ViseLog.d("sex==" + xb + "\n" +
                "appid==" + appid + "\n" +
                "id==" + uid);
        OkGo.<String>post(HttpUrl.GERENZILIAOXIUGAI)
                .params("sex", xb)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body());
                            if (object.optString("code").equals("1")) {
                                httpInit();
                                showToast("修改成功");
                                showxb.dismiss();
                            } else {
                                showToast("修改失败，请稍后再试");
                                showxb.dismiss();
                            }
                        } catch (JSONException e) {
                            showToast("修改失败，请稍后再试");
                            showxb.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shared edit dialog for text fields. i chooses the parameter name: 1 sends nickname and 2
     * sends sign, while any other value makes the button do nothing. The text is read when the
     * button is tapped, not when the dialog opens.
     */
    private void httpGenggai(final int i) {
        alertDialog = new AlertDialog.Builder(this);
        dialogView = View.inflate(this, R.layout.dialog_setview, null);
        final EditText et = dialogView.findViewById(R.id.et_dialog_shuru);
        Button button = dialogView.findViewById(R.id.bt_dialog_quding);
        alertDialog.setTitle("树懒出行").setIcon(R.drawable.logincs).setView(dialogView).create();
        // Kept final so the request callbacks can dismiss exactly this dialog instance.
        final AlertDialog show = alertDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (i) {
                    case 1:
                        et.setHint("请输入昵称");
                        OkGo.<String>post(HttpUrl.GERENZILIAOXIUGAI)
                                .params("nickname", et.getText().toString())
                                .params("appid", appid)
                                .params("accesstoken", token)
                                .params("id", uid)
                                .execute(new StringCallback() {

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Log.d("TAG", response.body() + "\n" +
                                                "appid==" + appid + "\n" +
                                                "Uid==" + "" + uid + "\n" +
                                                "nickname=" + et.getText().toString());
                                        JSONObject object;
                                        try {
                                            object = new JSONObject(response.body());
                                            // A failure code leaves the dialog open so the user
                                            // can retry, while unparsable JSON closes it. Success
                                            // refetches, which updates tvNc.
                                            if (object.optString("code").equals("1")) {
                                                httpInit();
                                                showToast("修改成功");
                                                show.dismiss();
                                            } else {
                                                showToast("修改失败，请稍后再试");
                                            }
                                        } catch (JSONException e) {
                                            showToast("修改失败，请稍后再试");
                                            show.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case 2:
                        et.setHint("请输入签名");
                        OkGo.<String>post(HttpUrl.GERENZILIAOXIUGAI)
                                .params("sign", et.getText().toString())
                                .params("appid", appid)
                                .params("accesstoken", token)
                                .params("id", uid)
                                .execute(new StringCallback() {

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Log.d("TAG", response.body() + "\n" +
                                                "appid==" + appid + "\n" +
                                                "Uid==" + "" + uid + "\n" +
                                                "nickname=" + et.getText().toString());
                                        JSONObject object;
                                        try {
                                            object = new JSONObject(response.body());
                                            // Same handling as the nickname branch. On success the
                                            // refetch updates tvQm.
                                            if (object.optString("code").equals("1")) {
                                                httpInit();
                                                showToast("修改成功");
                                                show.dismiss();
                                            } else {
                                                showToast("修改失败，请稍后再试");
                                            }
                                        } catch (JSONException e) {
                                            showToast("修改失败，请稍后再试");
                                            show.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Long duration is used for every success and failure message on this screen.
     */
    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * 用户头像上传
     */
    private void touxiangShang() {
        // Sizes the avatar-source sheet to the full screen width and half the screen height,
        // anchored to the bottom. On a 1080 by 1920 display that gives 1080 by 960 pixels.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_tk_xztc, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        // A new holder is made for each sheet, so its views always belong to the sheet currently
        // shown.
        holder = new ViewHolder();
        holder.tv_xzxc_cxczxz = contentView.findViewById(R.id.tv_xzxc_cxczxz);
        holder.tv_xzxc_pz = contentView.findViewById(R.id.tv_xzxc_pz);
        holder.tv_xzxc_qx = contentView.findViewById(R.id.tv_xzxc_qx);
        holder.tv_xzxc_cxczxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery row: without storage permission the tap only requests it with code 0 and
                // leaves the sheet open, and the user must tap again once it is granted.
                if (ContextCompat.checkSelfPermission(GerenzlActivity.this, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GerenzlActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    choosePhoto();
                }
            }
        });
        holder.tv_xzxc_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera row: checks storage here first, then getPermissions also checks audio and
                // camera before launching.
                if (ContextCompat.checkSelfPermission(GerenzlActivity.this, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GerenzlActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    getPermissions();
                }
            }
        });
        holder.tv_xzxc_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Holds the three rows of the avatar-source sheet: gallery, camera and cancel.
     */
    class ViewHolder {
        private TextView tv_xzxc_cxczxz;
        private TextView tv_xzxc_pz;
        private TextView tv_xzxc_qx;
    }

    /**
     * Launches the system picker restricted to external images with type image/jpeg. The sheet is
     * dismissed right after the launch, and the result arrives in onActivityResult under
     * GALLERY_REQUEST_CODE.
     */
    private void choosePhoto() {
        // 打开本地图库App
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");

        startActivityForResult(intent, GALLERY_REQUEST_CODE);
        bottomDialog.dismiss();
    }

    /**
     * 检查权限后打开拍摄界面
     */
    public void getPermissions() {
        // From Android M, runtime grants are needed. All three permissions must already be held to
        // launch CameraActivity, and if any one is missing all three are requested under code 101
        // and nothing is launched. Below M they come from the manifest, so the camera opens
        // directly. The sheet is dismissed in every branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.
                            RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.
                            CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CameraActivity.class);
                // CameraActivity is started with extra "lbxb" set to "1" and request code 100.
                intent.putExtra("lbxb", "1");
                startActivityForResult(intent, 100);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 101);
            }
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("lbxb", "1");
            startActivityForResult(intent, 100);
        }
        bottomDialog.dismiss();
    }


    /**
     * 处理拍摄或图库选取的结果并上传头像
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch is chosen by result code 101, whatever the request code.
        // CameraActivity is expected to return that code with the file path in the "path" extra.
        if (resultCode == 101) {
            picture = data.getStringExtra("path");
            httptuShng(picture);
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Resolves the picked content Uri to a file path through MediaStore's DATA
                    // column, reading it from the first row, because the upload needs a File.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    cursor.moveToFirst();
                    //得到图库的路径
                    String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    httptuShng(imagePath);
                    cursor.close();
                }
            }
        }

    }


    /**
     * Uploads the image at picPath as a multipart file under "uploadkey" together with the
     * credentials. Success code "1" triggers httpInit, whose profile reload loads the new avatar
     * URL through Picasso.
     */
    private void httptuShng(final String picPath) {
        OkGo.<String>post(HttpUrl.YONHUTOUXIANG)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uploadkey", new File(picPath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body());
                            if (object.optString("code").equals("1")) {
                                httpInit();
                                showToast("修改成功");
                            } else {
                                showToast("修改失败，请稍后再试");
                            }
                        } catch (JSONException e) {
                            showToast("修改失败，请稍后再试");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors show the same failure toast as a rejected upload. The
                        // body is logged with an empty-string suffix, so a missing body is logged
                        // as the text null.
                        super.onError(response);
                        showToast("修改失败，请稍后再试");
                        Log.d("TAGE", response.body() + "");
                    }
                });
    }
}
