/*
 * Shows the comments for one item, identified by fid, as an expandable list of top-level comments
 * and their replies, and lets the user reply from a bottom sheet dialog. setIndex must be called
 * before the view is created, because onViewCreated reads fid, loads the stored uid and then runs
 * initView before httpsjy. httpsjy posts fid to the comment endpoint and uses Gson to fill list1
 * and listhf, which the adapter holds by reference, then expands every group. Clicking a group, or
 * a reply written by another user, opens showCommentDialog; its send button posts through
 * httpFabupinglun, and a success response reloads the list.
 */
package com.elmevex.czh.zhihesdcmly.activity.cdactivity;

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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.CdplAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Cdshuju;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CommentExpandableListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this layout id when onCreateView calls x.view().inject, which also fills the
 * ViewInject fields below.
 */
@ContentView(R.layout.fragment_cdpl)
public class CdplFragment extends Fragment {


    @ViewInject(R.id.list_pl)
    private CommentExpandableListView list_pl;
    @ViewInject(R.id.list_pl1)
    private ListView list_pl1;
    /**
     * Set through setIndex and sent as the "fid" parameter on every load, including the reload
     * after a reply.
     */
    private String fid;
    /**
     * Group rows; the adapter keeps this same list instance, so it is cleared and refilled in
     * place, never replaced.
     */
    private List<Cdshuju.DataBean> list1 = new ArrayList<>();
    private List<Cdshuju> listw = new ArrayList<>();
    /**
     * Holds one ReplyBean per element of the response's data array, parsed from the same JSON
     * object as the matching group.
     */
    private List<Cdshuju.DataBean.ReplyBean> listhf = new ArrayList<>();
    private CdplAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read once in onViewCreated and null when nothing is stored; it is compared with a reply's
     * from_uid and sent as the reply's sender.
     */
    private String uid;
    private String lxxq;
    private BottomSheetDialog dialog;

    /**
     * Returns this so it can be chained right after construction; it has to run before
     * onViewCreated reads fid.
     */
    public CdplFragment setIndex(String fid) {
        this.fid = fid;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inject inflates the ContentView layout, binds list_pl and list_pl1, and returns the root
        // view.
        return x.view().inject(this, inflater, container);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // initView has to come first, because the load callback calls adapter.notifyDataSetChanged
        // and the adapter is only created in initView.
        initView();
        httpsjy(fid);
    }

    private void httpsjy(String fid) {
        // Cleared before the request goes out, so the list stays empty until the response arrives.
        list1.clear();
        OkGo.<String>post(HttpUrl.CHEDUIPINGLUN)
                .params("fid", fid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            // Only code "1" fills the lists; any other code leaves them as they
                            // are, and a body that is not JSON is just printed.
                            if (code.equals("1")) {
                                // The body is parsed a second time with Gson's tree API so each
                                // element of "data" can be mapped to a bean.
                                JsonElement jsonElement = new JsonParser().parse(response.body());
                                JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                                JsonArray jsonArray = jsonObject1.getAsJsonArray("data");
                                Gson gson = new Gson();
                                for (JsonElement jsonElement1 : jsonArray) {
                                    Cdshuju.DataBean cdshuju1 = gson.fromJson(jsonElement1, Cdshuju.DataBean.class);
                                    list1.add(cdshuju1);
                                    // Gson maps the same element a second time onto ReplyBean,
                                    // filling the fields whose names match.
                                    Cdshuju.DataBean.ReplyBean replyBean = gson.fromJson(jsonElement1, Cdshuju.DataBean.ReplyBean.class);
                                    listhf.add(replyBean);
                                }
                                adapter.notifyDataSetChanged();
                                // Runs after notifyDataSetChanged so each group exists; with three
                                // comments it expands groups 0, 1 and 2, showing every reply.
                                for (int i = 0; i < list1.size(); i++) {
                                    list_pl.expandGroup(i);
                                }
                                ViseLog.d("=========" + listhf.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        list_pl.setGroupIndicator(null);
        adapter = new CdplAdapter(getActivity(), list1, listhf);
        list_pl.setAdapter(adapter);
        // Returning true consumes the click, so tapping a group does not collapse it; the reply
        // goes to the comment's author, using the group's id as cid.
        list_pl.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//父列表回复
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                showCommentDialog(list1.get(groupPosition).getNickname(), uid, list1.get(groupPosition).getUid(), list1.get(groupPosition).getId());
                return true;
            }
        });
        list_pl.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//子列表回复
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Replies whose sender matches the stored uid only show a toast, so users do not
                // reply to themselves.
                if (list1.get(groupPosition).getReply().get(childPosition).getFrom_uid().equals(uid)) {
                    Utils.getShowToast(getActivity(), "自己的");
                } else {
                    showCommentDialog(list1.get(groupPosition).getReply().get(childPosition).getFrom_nickname(), uid, list1.get(groupPosition).getReply().get(childPosition).getFrom_uid(),
                            list1.get(groupPosition).getId());
                }
                // Returning false leaves the click unhandled, so the list still runs its own child
                // click handling.
                return false;
            }
        });
    }

    /**
     * nickname only fills the hint; uid is the sender, tuid the target user and cid the comment
     * the reply goes under. Each call builds a new dialog and keeps it in the dialog field.
     */
    private void showCommentDialog(String nickname, String uid, String tuid, String cid) {
        dialog = new BottomSheetDialog(getContext());
        View commentView = LayoutInflater.from(getContext()).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        ImageView img_yyxcv_comment = (ImageView) commentView.findViewById(R.id.img_yjpl_img1);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        commentText.setHint("回复" + nickname);
        // The sheet's container only becomes commentView's parent after setContentView, so this
        // lookup must come after that call.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the content's natural height, so
        // the peek height shows the whole dialog at once.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        img_yyxcv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Text is trimmed, so input of only spaces counts as empty, shows a toast and
                // keeps the dialog open.
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    httpFabupinglun(comment, cid, uid, tuid, nickname);
                } else {
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only switches the button's colour; the button stays clickable, and the empty
                // check happens on click.
                if (!TextUtils.isEmpty(s) && s.length() >= 1) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    //回复评论
    private void httpFabupinglun(String content, String cid, String uid, String zcid, String fuid) {
        ViseLog.d(HttpUrl.HUIFUCHEDUIPINGLUN + "?cid=" + cid + "&content=" + content + "&fuid=" + uid + "&tuid=" + zcid);
        // fuid carries the sender uid and tuid the target user passed in as zcid.
        OkGo.<String>post(HttpUrl.HUIFUCHEDUIPINGLUN)
                .params("cid", cid)
                .params("content", content)
                .params("fuid", uid)
                .params("tuid", zcid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("1")) {
                                // The reload is asynchronous: it clears list1 at once and refills
                                // it later, so the notify below redraws the cleared list.
                                httpsjy(fid);
                                Utils.getShowToast(getActivity(), "回复成功");
                                adapter.notifyDataSetChanged();
                            } else {
                                // On any other code the server's "msg" text is shown as a toast.
                                Utils.getShowToast(getActivity(), jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void addTheCommentData(Cdshuju.DataBean.ReplyBean replyBean) {
    }
}
