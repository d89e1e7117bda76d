/*
 * Builds a side popup for filtering from the pop_window layout. The popup is 300dp wide, full
 * height, not focusable and has a transparent background. It shows four season labels and two
 * range seek bars. Each bar's callback multiplies its ends by 10 and writes the result as text: a
 * price range in 元 and a distance range in KM. Tapping the price text, the back image or the back
 * container dismisses it.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.view.RangeSeekBar;
import com.lzy.okgo.utils.HttpUtils;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class PopScreen extends PopupWindow implements SeekBar.OnSeekBarChangeListener {
    private View view;
    private Context mContext;
    private TextView tvSee;
    private TextView tv_sx_qd;
    private LabelsView labels_jj;
    private List<String> liststr=new ArrayList<>();
    private RangeSeekBar range_sxlucen_jl;
    private RangeSeekBar range_sxjdt_jg;
    private ImageView imgBake;
    private TextView tv_sx_mp;
    private LinearLayout llBake;
    private TextView tv_pop_xianshi;

    public PopScreen(Context context) {
        // mContext must be set before init(), because dp2px reads its display metrics; init() must
        // run before initView(), which uses the views that init() looks up.
        this.mContext = context;
        init();
        initView();
    }

    private void initView() {
        liststr.add("春天");
        liststr.add("夏天");
        liststr.add("秋天");
        liststr.add("冬天");
        // Labels appear in the order they were added to liststr.
        labels_jj.setLabels(liststr);

        //设置范围和精度
        range_sxjdt_jg.setRules(0, 200, 10f, 20);
        //设置值
        range_sxjdt_jg.setValue(0,200);

        range_sxjdt_jg.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                // The text update is posted through okgo's runOnUiThread; TimerTask is used here
                // only as a Runnable.
                HttpUtils.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ViseLog.d("min="+min+"\nmax="+max);
                        // For example, min 0 and max 35 gives "350元以下"; min 12 and max 200 gives
                        // "120元以上"; min 12 and max 50 gives "120元——500元". A min above 0 but below
                        // 10 with max above 10 matches no branch, so the text stays unchanged.
                        if(min==0&&max<=200){
                            tv_sx_mp.setText(Math.round(max*10)+"元以下");
                        }else if(max<=10){
                            tv_sx_mp.setText("100元以上");
                        }else if(min>=10&&max==200){
                            tv_sx_mp.setText(Math.round(min*10)+"元以上");
                        }else if(min>=10&&max<=200){
                            tv_sx_mp.setText(Math.round(min*10)+"元——"+Math.round(max*10)+"元");
                        }
                    }
                });

            }
        });
        range_sxlucen_jl.setValue(0,200);
        range_sxlucen_jl.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                HttpUtils.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // For example, min 0 and max 20 gives "200KM以下"; min 8 and max 30 gives
                        // "80KM——300KM". Any min above 0 but below 5 falls through to the fixed
                        // "2000KM以上".
                        if(min==0&&max<=200){
                            tv_pop_xianshi.setText(Math.round(max*10)+"KM以下");
                        }else if(min>=5&&max==200){
                            tv_pop_xianshi.setText(Math.round((min*10))+"KM以上");
                        }else if(min>=5&&max<=200){
                            tv_pop_xianshi.setText(Math.round(min*10)+"KM——"+Math.round(max*10)+"KM");
                        }else{
                            tv_pop_xianshi.setText("2000KM以上");
                        }
                    }
                });
            }
        });

    }

    private void setData() {
    }

    private void init() {
        // Inflating with a null parent means the popup's size comes only from the setWidth and
        // setHeight calls in setmPopWindow.
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);
        // tvSee and tv_pop_xianshi are looked up by the same id, so both onProgressChanged and the
        // distance listener write to one TextView.
        tvSee = (TextView) view.findViewById(R.id.tv_pop_xianshi);
        labels_jj = (LabelsView) view.findViewById(R.id.labels_jj);
        imgBake = (ImageView) view.findViewById(R.id.img_pop_bake);
        llBake = (LinearLayout) view.findViewById(R.id.ll_bake);
        tv_sx_mp = (TextView) view.findViewById(R.id.tv_sx_mp);
        range_sxjdt_jg = (RangeSeekBar) view.findViewById(R.id.range_sxjdt_jg);
        range_sxlucen_jl = (RangeSeekBar) view.findViewById(R.id.range_sxlucen_jl);
        tv_pop_xianshi = (TextView) view.findViewById(R.id.tv_pop_xianshi);
        tv_sx_qd = (TextView) view.findViewById(R.id.tv_sx_qd);

        setmPopWindow();

        setData();

        // Three separate touch targets all close the popup.
        tv_sx_mp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        imgBake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        llBake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setmPopWindow() {
        this.setContentView(view);// 设置View
        this.setWidth(dp2px(300));// 设置宽度
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);// 设置高度
        this.setFocusable(false);// 设置为不可获取焦点
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景
    }

    public int dp2px(float dpValue) {
        // Adding 0.5 before truncating to int rounds to the nearest pixel: for example, 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 15 shows "当前距离15KM".
        tvSee.setText("当前距离" + progress + "KM");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
