/*
 * Shows the comments for one item, with their replies, in an expandable list and lets the user
 * reply to a comment or to a reply. onViewCreated reads the stored uid, starts initHttp and builds
 * the list. initHttp fetches an appid and access token, and then httpYouji posts them with the
 * item id to load page 1 of comments into listpl and listhf, which the adapter shares. Tapping a
 * group or child opens a bottom-sheet dialog, and sending it posts the reply through
 * httpFabupinglun. A success code reruns initHttp, so the whole list reloads.
 */
package com.elmevex.czh.zhihesdcmly.fragment.shoyefragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.JdplAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JdplGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CommentExpandableListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shoyejdpl)
public class ShoyeplFragment extends Fragment {
    @ViewInject(R.id.list_pinglun_list)
    private CommentExpandableListView commentExpandableListView;
    /**
     * One bean per top-level comment, held by reference in the adapter, so changes show up after
     * notifyDataSetChanged.
     */
    private List<JdplGetset.DataBean> listpl = new ArrayList<>();
    /**
     * Passed to the adapter next to listpl; each load appends one bean per comment object.
     */
    private List<JdplGetset.DataBean.ReplyBean> listhf = new ArrayList<>();
    private JdplAdapter adapter;
    /**
     * Recreated on every showCommentDialog call; the send button dismisses the one currently
     * showing.
     */
    private BottomSheetDialog dialog;
    private String index;
    /**
     * Set with token by initHttp's callback and passed straight on to httpYouji.
     */
    private String appid;
    private String token;
    private String leibie;
    private String uid;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Must be called before the view is created; index becomes the sid used to load comments.
     */
    public ShoyeplFragment setIndex(String index) {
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
        sharedPreferences = getActivity().getSharedPreferences("uid",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid",null);
        // The request is asynchronous, so initView still runs before any response and the adapter
        // exists when the callback refreshes it.
        initHttp();
        initView();
    }

    private void initHttp() {
        // GET for appid and access_token. Success chains into httpYouji, while a JSONException
        // stops the chain and no comments load.
        GetRequest<String> request = OkGo.get(HttpUrl.SHOQUANXX);
        request.params("appid","YOUR_APP_ID");
        request.params("token","YOUR_TOKEN");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    appid=  object.optString("appid");
                    token=  object.optString("access_token");
                    // index is read here, when the token response arrives, not when initHttp was
                    // called.
                    httpYouji(appid,token,index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void httpYouji(String appid, String accesstoken,String sid) {
        ViseLog.d("sid="+sid);
        PostRequest<String> request = OkGo.post(HttpUrl.HUOQUJINDIANPINGLUN);
        request.params("appid",appid);
        request.params("accesstoken",accesstoken);
        request.params("sid",sid);
        // Always asks for page 1 with size 20; nothing in this class requests another page.
        request.params("page","1");
        request.params("size","20");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.optString("code");
                    // Only code "1" refills the list. Any other code leaves the shown comments as
                    // they are.
                    if (code.equals("1")){
                     // The body is parsed a second time with Gson's parser, so each array element
                     // can be mapped directly to beans.
                     JsonArray data = new JsonParser().parse(response.body()).getAsJsonObject().getAsJsonArray("data");
                        Gson gson = new Gson();
                        // Cleared here, with the new comments at hand, so a reload after posting a
                        // reply replaces the comments instead of appending to them.
                        listpl.clear();
                        for (JsonElement datum : data) {
                            JdplGetset.DataBean dataBean=gson.fromJson(datum,JdplGetset.DataBean.class);
                            listpl.add(dataBean);
                            // Each comment object is also mapped to a ReplyBean, so the reply bean
                            // takes whichever fields share names with the comment.
                            JdplGetset.DataBean.ReplyBean replyBean=gson.fromJson(datum,JdplGetset.DataBean.ReplyBean.class);
                            listhf.add(replyBean);
                        }
                        // notifyDataSetChanged comes first so the list knows the new group count
                        // before each group is expanded. Expanding every group shows the replies
                        // without a tap.
                        adapter.notifyDataSetChanged();
                        for (int i=0;i<listpl.size();i++){
                            commentExpandableListView.expandGroup(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        //去掉列表左边的分组指示图标
        commentExpandableListView.setGroupIndicator(null);
        adapter = new JdplAdapter(getActivity(), listpl,listhf);
        commentExpandableListView.setAdapter(adapter);
        // Returning true consumes the click, so tapping a comment opens the reply dialog instead
        // of collapsing or expanding the group.
        commentExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Arguments are the shown nickname, the current user's uid as sender, the comment
                // author's uid as receiver and the comment id.
                showCommentDialog(listpl.get(groupPosition).getNickname(),uid,listpl.get(groupPosition).getUid(),listpl.get(groupPosition).getId());
                return true;
            }
        });
        commentExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // For a reply row, the receiver is that reply's author, but cid stays the parent
                // comment's id, so the new reply belongs to the same group. Returning false leaves
                // the click unconsumed.
                showCommentDialog(listpl.get(groupPosition).getReply().get(childPosition).getFrom_nickname(),uid,listpl.get(groupPosition).getReply().get(childPosition).getFrom_uid(),listpl.get(groupPosition).getId());
                return false;
            }
        });
    }
    /**
     * The uid parameter shadows the field. It and from_uid reach httpFabupinglun as fuid (sender)
     * and tuid (receiver).
     */
    private void showCommentDialog(String nickname,String uid,String from_uid,String cid) {
        dialog = new BottomSheetDialog(getContext());
        View commentView = LayoutInflater.from(getContext()).inflate(
                R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final ImageView editpic= (ImageView) commentView.findViewById(R.id.img_yjpl_img1);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The hint is a fixed reply prefix followed by the target's nickname.
        commentText.setHint("回复"+nickname);

        // After setContentView, the inflated view sits inside the sheet's container.
        // BottomSheetBehavior.from needs that container, whose layout params carry the behavior.
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A spec of 0 is UNSPECIFIED with size 0, so the measured height is the content's natural
        // height, and using it as peek height shows the whole dialog at once.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // The text is trimmed, so whitespace-only input shows a toast instead of sending.
                // On a valid send, the dialog closes before the request starts.
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    httpFabupinglun(comment,cid,uid,from_uid,nickname);
                }else {
                    Toast.makeText(getContext(),"评论内容不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
       commentText.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               // The button gets the first color while the field is empty and the second once it
               // holds any character. The text isn't trimmed here, so a space already switches it.
               if (TextUtils.isEmpty(s) || s.length() < 1) {
                   bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
               } else {
                   bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
               }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });
        dialog.show();
    }

    /**
     * Parameter order is content, cid, fuid (sender), tuid (receiver), nickname; the call in
     * showCommentDialog passes them in that order.
     */
    private void httpFabupinglun(String content,final String cid,String fuid,String tuid,final String nickname) {
        ViseLog.d(HttpUrl.JINGDIANHUIFU+"?cid="+cid+"&content="+content+"&fuid="+fuid+"&tuid="+tuid);
        PostRequest<String> request = OkGo.post(HttpUrl.JINGDIANHUIFU);
        request.params("cid",cid);
        request.params("content",content);
        request.params("fuid",fuid);
        request.params("tuid",tuid);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jo = new JSONObject(response.body());
                    String code = jo.optString("code");
                    if (code.equals("1")){
                        // initHttp fetches a fresh token and reloads the comments, replacing
                        // listpl in its own callback. The notifyDataSetChanged just below runs
                        // before that reload arrives.
                        initHttp();
                        Utils.getShowToast(getActivity(),"回复成功");
                        adapter.notifyDataSetChanged();
                    }else {
                        // Any code other than "1" shows the server's msg field as a toast.
                        Utils.getShowToast(getActivity(),jo.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
