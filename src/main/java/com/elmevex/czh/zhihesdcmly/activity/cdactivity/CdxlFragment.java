/*
 * Shows one route's detail page inside a fragment. It parses the JSON string passed in through
 * setIndex, sets the like and collect icons from that string's flags, and fills a grid of spots
 * that open a spot detail screen. The like and collect icons hold the current state: onClick reads
 * which drawable is showing to choose add or cancel, and httpCddzscgz swaps the drawable only
 * after the server answers with code "1". The share icon opens a picker that routes to WeChat, QQ,
 * Qzone or Weibo helpers, and a bottom sheet posts comments. setIndex must run before the view is
 * created, because onViewCreated reads its values.
 */
package com.elmevex.czh.zhihesdcmly.activity.cdactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.App;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.adapter.JdAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.DialogUtils;
import com.elmevex.czh.zhihesdcmly.view.MyGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_cdxl)
public class CdxlFragment extends Fragment implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Registered with App.APP_ID in initView and used there only to pass the host activity's
     * intent to onReq and onResp; outgoing WeChat shares are sent through App.api instead.
     */
    private IWXAPI iwxapi; //微信分享
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "uid" preferences in onViewCreated. Null means no stored login, which makes
     * the like and collect taps show a login dialog instead of sending a request.
     */
    private String uid;
    private Tencent mTencent;   //qq相关
    private WbShareHandler wbShareHandler;  //微博
    @ViewInject(R.id.img_cdxq_dz)
    private ImageView img_cdxq_dz;
    @ViewInject(R.id.img_cdxq_fx)
    private ImageView img_cdxq_fx;
    @ViewInject(R.id.img_cdxq_pl)
    private ImageView img_cdxq_pl;
    @ViewInject(R.id.img_cdxq_sc)
    private ImageView img_cdxq_sc;
    @ViewInject(R.id.grid_cdxq_list)
    private MyGridView gridView;
    private JdAdapter adapter;
    /**
     * Set only through setIndex. xlcq is the JSON text that httpsjy parses, and fid names the
     * route in every like, collect and comment request. When lb or fx is "1", initView opens the
     * comment sheet or the share picker as soon as the view is built.
     */
    private String xlcq, fid, lb;
    private String fx;
    /**
     * The same instance is handed to JdAdapter in initView. httpsjy refills it in place and then
     * notifies the adapter, and the grid click handler reads entries from it by position.
     */
    private List<CdGetset.DataBean.LineBean> list = new ArrayList<>();
    /**
     * The Qzone image list passed to qqQzoneShare. initView clears it before adding its four
     * entries, so a rebuilt view still holds four and not eight.
     */
    ArrayList<String> imageUrls = new ArrayList<>();   // 分享图片地址

    /**
     * Replaced by a new sheet on every showCommentDialog call; the send button dismisses whichever
     * sheet was built last.
     */
    private BottomSheetDialog dialog;  //评论dialog

    /**
     * Returns this so it can be chained onto a newly created fragment. It must be called before
     * the fragment's view is created, because initView and httpsjy read these fields.
     */
    public CdxlFragment setIndex(String xlcq, String fid, String lb, String fx) {
        this.xlcq = xlcq;
        this.fid = fid;
        this.lb = lb;
        this.fx = fx;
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
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // initView must run before httpsjy, because httpsjy calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        httpsjy(xlcq);
    }

    /**
     * Expects an object of the form {"data":{"is_praise":..,"is_collect":..,"line":[..]}}. A flag
     * of "1" selects the filled icon, and any other value or a missing key selects the empty one.
     * "line" is read as a string and parsed again as an array. Each element is copied into a
     * LineBean with optString, so a missing field becomes an empty string. A JSONException, for
     * example when data or line is missing, is only printed: the grid stays as it was, while icons
     * already set before the failure keep their new state.
     */
    private void httpsjy(String xlcqp) {
        try {
            JSONObject jsonObject = new JSONObject(xlcqp).getJSONObject("data");
            if (jsonObject.optString("is_praise").equals("1")) {
                img_cdxq_dz.setImageResource(R.drawable.icon_fx_like01);
            } else {
                img_cdxq_dz.setImageResource(R.drawable.icon_fx_like);
            }
            if (jsonObject.optString("is_collect").equals("1")) {
                img_cdxq_sc.setImageResource(R.drawable.icon_fx_sj01);
            } else {
                img_cdxq_sc.setImageResource(R.drawable.icon_fx_sj);
            }
            JSONArray jsonArrayline = new JSONArray(jsonObject.optString("line"));
            list.clear();
            for (int i = 0; i < jsonArrayline.length(); i++) {
                CdGetset.DataBean.LineBean lineBean = new CdGetset.DataBean.LineBean();
                JSONObject jsonObjectline = jsonArrayline.optJSONObject(i);
                lineBean.setPrice(jsonObjectline.optString("price"));
                lineBean.setDis(jsonObjectline.optString("dis"));
                lineBean.setSid(jsonObjectline.optString("sid"));
                lineBean.setSpotname(jsonObjectline.optString("spotname"));
                lineBean.setSpotimg(jsonObjectline.optString("spotimg"));
                // list was cleared above, so a view built again for this fragment lists each
                // spot once.
                list.add(lineBean);
            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The share SDK handles are created before the fx and lb checks, because those checks may open
     * the share picker or the comment sheet right away. The grid adapter and its click handler are
     * attached last.
     */
    private void initView() {
        iwxapi = WXAPIFactory.createWXAPI(getContext(), App.APP_ID, false);
        iwxapi.handleIntent(getActivity().getIntent(), this);
        iwxapi.registerApp(App.APP_ID);
        mTencent = Tencent.createInstance(HttpUrl.QQAPPID, getContext());
        imageUrls.clear();
        imageUrls.add("http://f.hiphotos.baidu.com/image/h%3D300/sign=7bd325e2047b020813c939e152d8f25f/14ce36d3d539b6002f2602f0e750352ac75cb788.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/image/h%3D300/sign=a9e671b9a551f3dedcb2bf64a4eff0ec/4610b912c8fcc3cef70d70409845d688d53f20f7.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/image/h%3D300/sign=907f6e689ddda144c5096ab282b6d009/dc54564e9258d1092f7663c9db58ccbf6c814d30.jpg");
        imageUrls.add("http://a.hiphotos.baidu.com/image/h%3D300/sign=a62e824376d98d1069d40a31113eb807/838ba61ea8d3fd1fc9c7b6853a4e251f94ca5f46.jpg");
        // 初始化新浪分享
        if (null == wbShareHandler)
            wbShareHandler = new WbShareHandler(getActivity());
        wbShareHandler.registerApp(); // 必须先注册
        // The picker opened here offers the same text, summary and invite link that the share icon
        // uses in onClick.
        if (fx.equals("1")) {          //1APP分享是显示
            fenXiang("自驾出行，就上树懒出行APP，还有更多门票优惠等你拿", "自驾游路线规划，线路一键生成，任你编辑，会员每月发放各种优惠券，让你想怎么玩就怎么玩。", HttpUrl.SHOURL + "index/index/shareAPP?uid=" + uid);
        }
        if (lb.equals("1")) {
            showCommentDialog(uid, fid);
        }
        img_cdxq_dz.setOnClickListener(this);
        img_cdxq_fx.setOnClickListener(this);
        img_cdxq_pl.setOnClickListener(this);
        img_cdxq_sc.setOnClickListener(this);
        adapter = new JdAdapter(getContext(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A sid of "-1" marks a spot that has no detail page, so only a toast appears. Any
                // other sid starts JindianJieShaoXXActivity with the sid as an extra, under
                // request code 199.
                if (list.get(position).getSid().equals("-1")) {  //没有找到当前景点，不能跳转
                    Toast.makeText(getContext(), "暂时没有找到当前景点，我们会尽快完善", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), JindianJieShaoXXActivity.class);
                    intent.putExtra("sid", list.get(position).getSid());
                    startActivityForResult(intent, 199);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cdxq_dz:     // 点赞
                if (uid == null) {
                    Utils.getDialog(getActivity(), "请登录", "点赞需要登陆过后才可以使用\n是否进行登录");
                    return;
                }
                // The like state comes from the icon itself. The empty heart sends type "1" (add)
                // and the filled heart sends type "2" (cancel), both with dtype "1". If the icon
                // matches neither drawable, nothing is sent. Example: tapping the empty heart
                // sends type "1", and a code "1" reply fills the heart, so the next tap sends "2".
                if (img_cdxq_dz.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_fx_like).getConstantState())) {
                    httpCddzscgz(uid, "1", fid, "1");
                } else if (img_cdxq_dz.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_fx_like01).getConstantState())) {
                    httpCddzscgz(uid, "2", fid, "1");
                }
                break;
            // Sharing needs no login. The link carries the stored uid as a query parameter.
            case R.id.img_cdxq_fx:    // 分享
                final String textYH = "自驾出行，就上树懒出行APP，还有更多门票优惠等你拿";
                String summaryYH = "自驾游路线规划，线路一键生成，任你编辑，会员每月发放各种优惠券，让你想怎么玩就怎么玩。";
                String urlYH = HttpUrl.SHOURL + "index/index/shareAPP?uid=" + uid;
                fenXiang(textYH, summaryYH, urlYH);
                break;
            case R.id.img_cdxq_pl:   // 评论
                showCommentDialog(uid, fid);
                break;
            case R.id.img_cdxq_sc:    // 收藏
                if (uid == null) {
                    Utils.getDialog(getActivity(), "请登录", "收藏需要登陆过后才可以使用\n是否进行登录");
                    return;
                }
                // Collect follows the same rule as like, comparing against the bookmark drawables
                // and sending dtype "2".
                if (img_cdxq_sc.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_fx_sj).getConstantState())) {
                    httpCddzscgz(uid, "1", fid, "2");
                } else if (img_cdxq_sc.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_fx_sj01).getConstantState())) {
                    httpCddzscgz(uid, "2", fid, "2");
                }
                break;
        }
    }

    /**
     * DialogUtils shows the picker for url and calls back the chosen target with a link string.
     * The WeChat targets use that string and the bundled logo bitmap as the thumbnail. QQ uses a
     * fixed image link, Qzone uses imageUrls, and Weibo receives the text, summary and link.
     */
    private void fenXiang(final String text, final String summary, final String url) {
        DialogUtils.showSharedDialog(getActivity(), url, new DialogUtils.SharedListener() {
            @Override
            public void sharedToWXFriend(String s) {
                sendToWeiXin(text, s, summary, BitmapFactory.decodeResource(getResources(), R.drawable.logincx), SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void sharedToWXFriendCircle(String s) {
                sendToWeiXin(text, s, summary, BitmapFactory.decodeResource(getResources(), R.drawable.logincx), SendMessageToWX.Req.WXSceneTimeline);
            }

            @Override
            public void sharedToWXCollect(String s) {
                // The scene value 3 is passed to sendToWeiXin unchanged.
                sendToWeiXin(text, s, summary, BitmapFactory.decodeResource(getResources(), R.drawable.logincx), 3);
            }

            @Override
            public void sharedToQQFriend(String url) {
                //  qq分享
                qqShare(text, summary, url, "http://f.hiphotos.baidu.com/image/h%3D300/sign=7bd325e2047b020813c939e152d8f25f/14ce36d3d539b6002f2602f0e750352ac75cb788.jpg", "树懒出行");
            }

            @Override
            public void sharedToQQZone(String url) {
                //  qq空间分享
                qqQzoneShare(text, summary, url, imageUrls, "树懒出行");
            }

            @Override
            public void sharedToSina(String url) {
                // 新浪微博
                shareToWeibo(text, summary, url);
            }
        });
    }

    /**
     * Posts uid, type, fid and dtype. On code "1", the icon matching dtype becomes filled if type
     * was "1" and empty otherwise, and a "成功" toast appears. Any other code shows the server's msg
     * as a toast. A body that is not JSON is only printed, so the icon stays unchanged.
     */
    private void httpCddzscgz(String uid, final String type, String fid, final String dtype) {
        //   dtype ：1 点赞   2 收藏        type : 1 添加   2 取消
        OkGo.<String>post(HttpUrl.CHEDUIZGS)
                .params("uid", uid)
                .params("type", type)
                .params("fid", fid)
                .params("dtype", dtype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                switch (dtype) {
                                    case "1":   // 点赞
                                        if (type.equals("1"))
                                            img_cdxq_dz.setImageResource(R.drawable.icon_fx_like01);
                                        else
                                            img_cdxq_dz.setImageResource(R.drawable.icon_fx_like);
                                        break;
                                    case "2":   // 收藏
                                        if (type.equals("1"))
                                            img_cdxq_sc.setImageResource(R.drawable.icon_fx_sj01);
                                        else
                                            img_cdxq_sc.setImageResource(R.drawable.icon_fx_sj);
                                        break;
                                }
                                Utils.getShowToast(getActivity(), "成功");
                            } else {
                                Utils.getShowToast(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //    评论的dialog
    private void showCommentDialog(final String uid, final String fid) {
        // A new sheet and a new view are built on every call, so text typed earlier is not kept
        // between openings.
        dialog = new BottomSheetDialog(getContext());
        View commentView = LayoutInflater.from(getContext()).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        ImageView imageView = (ImageView) commentView.findViewById(R.id.img_yjpl_img1);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // BottomSheetBehavior.from needs the sheet container that setContentView wraps around
        // commentView, so this call has to come after setContentView.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0, 0) passes unspecified size specs, which gives the layout's natural height.
        // Using that height as the peek height opens the sheet with its input and button fully
        // shown.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yijianfk = commentText.getText().toString().trim();
                // The text is trimmed first, so whitespace alone is rejected. The sheet is
                // dismissed before the request, and the reply's outcome is shown as a toast.
                if (!TextUtils.isEmpty(yijianfk)) {
                    dialog.dismiss();
                    httpFabupinglun(yijianfk, fid, uid);
                } else {
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button colour follows the untrimmed length: orange once any character is
                // present, grey when the field is empty. Text made only of spaces turns the button
                // orange, but sending still rejects it after the trim.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() >= 1) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Posts the comment text with fid and uid. A code "1" reply shows "评论成功" and any other code
     * shows the server's msg. A body that is not JSON, or a failed request reaching onError, shows
     * "评论失败".
     */
    private void httpFabupinglun(String content, String fid, String uid) {
        ViseLog.d(HttpUrl.PINGLUNCHEDUI + "?uid=" + uid + "&fid=" + fid + "&content=" + content);
        OkGo.<String>post(HttpUrl.PINGLUNCHEDUI)
                .params("uid", uid)
                .params("fid", fid)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                Utils.getShowToast(getActivity(), "评论成功");
                            } else {
                                Utils.getShowToast(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.getShowToast(getActivity(), "评论失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.getShowToast(getActivity(), "评论失败");
                    }
                });
    }

    //  发送到微信
    private void sendToWeiXin(String summary, String url, String title, Bitmap bitmap, int fenxianglx) {
        // fenXiang calls this with (text, link, summary, logo, scene), so its first argument
        // becomes msg.description and its third becomes msg.title. The request goes out through
        // App.api with a fixed transaction string, and the result arrives in onResp.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "supplier";
        req.message = msg;
        req.scene = fenxianglx;
        App.api.sendReq(req);
    }

    /** 分享到QQ好友 */
    public void qqShare(String title, String desc, String targetUrl, String imageUrl, String appName) {
        // The bundle is read by Tencent.shareToQQ. Results go to ShareUiListener, whose callbacks
        // are all empty, so a QQ or Qzone share gives no success or failure message.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);                      // 标题
        params.putString("summary", desc);                     // 摘要
        params.putString("targetUrl", targetUrl);            // 内容地址
        params.putString("imageUrl", imageUrl);                // 网络图片地址
        params.putString("appName", appName);                 // 应用名称
        mTencent.shareToQQ(getActivity(), params, new ShareUiListener());
    }

    /**
     * 分享到QQ空间
     *
     * @param title         分享标题
     * @param summary       摘要
     * @param targetUrl     分享链接
     * @param imageUrlList  分享图片网络地址列表
     * @param appName       应用名称
     */
    public void qqQzoneShare(String title, String summary, String targetUrl, ArrayList<String> imageUrlList, String appName) {
        // Sends the same title, summary and link as the QQ friend share. The image list is passed
        // under "imageUrl" as a string list, not as a single link.
        final Bundle params = new Bundle();
        params.putInt("req_type", 0); // 分享的内容类型
        params.putString("title", title); // 标题
        params.putString("summary", summary); // 摘要
        params.putString("targetUrl", targetUrl); // 内容地址
        params.putStringArrayList("imageUrl", imageUrlList); // 图片地址（图文列表）
        mTencent.shareToQzone(getActivity(), params, new ShareUiListener());
    }

    // qq回调oncomplete、oncancel等方法
    private class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError arg0) {
        }

        @Override
        public void onCancel() {
        }
    }

    // toast提示
    private void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
    }

    //    微信回调所有类型
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /*微博分享*/
    private void shareToWeibo(String title, String summary, String url) {
        //创建一个分享对象
        WebpageObject mediaObject = new WebpageObject();
        //创建单条分享消息
        TextObject textObject = new TextObject();
        //设置分享文本并拼接url  分享的消息文本字符串
        textObject.text = summary + url;
        //设置分享文本的标题  分享的消息标题
        textObject.title = title;
        //创建多媒体对象
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        //创建图片分享对象
        ImageObject imageObject = new ImageObject();
        //设置分享图片
        imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.logincx));
        //创建分享消息对象
        weiboMultiMessage.textObject = textObject;
        weiboMultiMessage.imageObject = imageObject;
        //设置多媒体分享内容
        weiboMultiMessage.mediaObject = mediaObject;
        // Sends text, image and an empty WebpageObject in one message. The text is the summary
        // followed directly by the link, with no separator, so "abc" and "u" give "abcu". The
        // handler was created and registered in initView before any share could reach this point.
        wbShareHandler.shareMessage(weiboMultiMessage, false);
    }

    //    微信回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Every WeChat result, including the default case, shows a toast and then finishes the
        // host activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 分享拒绝
                Toast.makeText(getContext(), "分享被拒绝", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK: // 分享成功
                Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 取消分享
                Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                break;
            default: // 分享返回
                Toast.makeText(getContext(), "发送返回", Toast.LENGTH_SHORT).show();
                break;
        }
        getActivity().finish();
    }
}
