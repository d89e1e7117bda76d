/*
 * Shows the user's entries of one type in a pull-to-refresh list, twenty per page, with a header
 * text built from the server's count. onCreateView lets xUtils inflate the layout and fill the
 * injected views. onViewCreated then reads the uid, wires the list in initView and requests page
 * 1. httpQinqiu appends each returned row to the shared list that WodecdAdapter shows: pull
 * refresh clears the list first, while load more only raises page. Tapping a row opens
 * CdxqActivity for its id, and a confirmed long press posts a delete and reloads from page 1.
 */
package com.elmevex.czh.zhihesdcmly.fragment.gerenfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.cdactivity.CdxqActivity;
import com.elmevex.czh.zhihesdcmly.adapter.gerenadapter.WodecdAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.WdcdGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MysxListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_wodecd)
public class WodecheduiFragment extends Fragment {

    /**
     * Filter sent as "type" with each list request. setIndex must set it before onViewCreated
     * sends the first request.
     */
    private String type;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private String uid;
    /**
     * Filled by x.view().inject in onCreateView; both injected views are null before that call.
     */
    @ViewInject(R.id.tv_wdcd_xsdst)
    private TextView tv_wdcd_xsdst;
    @ViewInject(R.id.list_cd)
    private MysxListView mysxListView;
    /**
     * Created in initView and reused for each delete confirmation.
     */
    private PromptDialog promptDialog;

    public WodecheduiFragment setIndex(String index) {
        this.type = index;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inject inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // onViewCreated can use them directly.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Page of the last list request, starting at 1. Refresh and a successful delete set it back to
     * 1, and load more adds one.
     */
    private int page = 1;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // uid is null if the preference was never written, and that value is then what the list
        // and delete requests carry.
        uid = sharedPreferences.getString("uid", null);
        initView();
        // The first page is requested after initView, which creates the adapter that the response
        // callback notifies.
        httpQinqiu(type, page);
    }

    /**
     * Posts uid, type and page with a size of 20. On code "1" the header shows the server's count
     * and the rows are appended to list. Any other code is dropped without a message.
     */
    private void httpQinqiu(String type, int page) {

        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.WODECHEDUI)
                .params("uid", uid)
                .params("type", type)
                .params("page", page)
                .params("size", "20");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d("==========" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optString("code").equals("1")) {
                        tv_wdcd_xsdst.setText("共发布" + jsonObject.optString("count") + "条车队");
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            WdcdGetset.DataBean wdcdGetset = new WdcdGetset.DataBean();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            wdcdGetset.setBack(jsonObject1.optString("back"));
                            wdcdGetset.setCreate_time(jsonObject1.optString("create_time"));
                            wdcdGetset.setDe(jsonObject1.optString("de"));
                            wdcdGetset.setEnd_date(jsonObject1.optString("end_date"));
                            wdcdGetset.setId(jsonObject1.optString("id"));
                            wdcdGetset.setOr(jsonObject1.optString("or"));
                            wdcdGetset.setStart_date(jsonObject1.optString("start_date"));
                            wdcdGetset.setLastpic(jsonObject1.optString("lastpic"));
                            // The list is only appended here; setPullRef clears it before a
                            // refresh.
                            list.add(wdcdGetset);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private WodecdAdapter adapter;
    private List<WdcdGetset.DataBean> list = new ArrayList<>();

    /**
     * Binds WodecdAdapter to list, creates the prompt dialog, and wires tap, long press, pull
     * refresh and load more.
     */
    @SuppressLint("NewApi")
    private void initView() {

        adapter = new WodecdAdapter(getContext(), list);
        mysxListView.setAdapter(adapter);
        promptDialog = new PromptDialog(getActivity());
        mysxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViseLog.d(list.size() + "=======" + position);
                // Taps are ignored while list is empty. Otherwise the row is read at position - 1,
                // the same offset the delete uses, and its id is sent as "fid".
                if (list.size() > 0 && list != null) {
                    Intent intent = new Intent(getActivity(), CdxqActivity.class);
                    intent.putExtra("fid", list.get(position - 1).getId());
                    intent.putExtra("lb", "2");
                    intent.putExtra("fx", "2");
                    startActivity(intent);
                }
            }
        });
        // Returning true consumes the long press, so no tap follows it. The delete runs only from
        // the confirm button; cancel does nothing.
        mysxListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                PromptButton promptButton = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        // Deletes by the clicked row's id.
                        httpqqSc(list.get(position - 1).getId(), uid, position);
                    }
                });
                promptButton.setFocusBacColor(Color.parseColor("#FAFAD2"));
                promptDialog.showWarnAlert("你确定要删除？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                    }
                }), promptButton);
                return true;
            }
        });
        mysxListView.setOnRefListener(new MysxListView.OnRefListener() {
            @Override
            public void setPullRef() {
                // Clears list and shows it empty before requesting page 1. Message 0 closes the
                // header after a fixed second, whether or not the reply has come.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                httpQinqiu(type, page);
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void setDownRef() {
                // Raises page and requests it, and the new rows are appended. Message 1 closes the
                // footer a second later.
                page += 1;
                httpQinqiu(type, page);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    /**
     * Message 0 ends a refresh after a relayout and notify, message 1 ends a load more, and other
     * values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mysxListView.requestLayout();
                    adapter.notifyDataSetChanged();
                    mysxListView.completeRef();
                    break;
                case 1:
                    mysxListView.completeDown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the id as "fid" with the uid. Any code other than "1" shows the server's "msg" as a
     * long toast and leaves the list unchanged.
     */
    private void httpqqSc(String id, String uid, final int position) {
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.SHANGCHUCHEDUI)
                .params("fid", id)
                .params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optString("code").equals("1")) {
                        // Only after the server returns code "1": the list is reloaded from page 1,
                        // as a pull refresh does.
                        page = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        httpQinqiu(type, page);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
