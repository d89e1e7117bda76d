package com.elmevex.czh.zhihesdcmly.Utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 页面切换时对两侧页面做缩放、平移和透明度变化
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // Position is 0 for the centred page, −1 one page to the left and 1 one page to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]  实现动画效果  这些数字都是当前view的position（位置），左边卡片的position是-1
            // Modify the default slide transition to shrink the page as well多了一个缩放的效果
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            //先得到要缩放的量
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            // Example: position −0.5 on a 1080×1920 page gives scaleFactor 0.7, horzMargin 162,
            // vertMargin 288 and translationX 18.
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The applied scale is 1 − 0.3·|position|, which reaches MIN_SCALE exactly at ±1 and
            // so joins the off-screen branches. Translation and alpha use scaleFactor instead,
            // which is already 0.7 once |position| reaches 0.3.
            if (position < 0) {
                //水平移动不是直接等于缩小的量，需要结合垂直方向的边距
                view.setTranslationX(horzMargin - vertMargin / 2);
                //这里是根据position来缩放
                //position距离中心拉开了才缩放

                float scaleX = 1 + 0.3f * position;
                float scaleY = 1 + 0.3f * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);

            } else {

                view.setTranslationX(-horzMargin + vertMargin / 2);
                //这里是根据position来缩放
                float scaleX = 1 - 0.3f * position;
                float scaleY = 1 - 0.3f * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);

            }

            // 透明度随缩放在 (MIN_ALPHA,1) 之间变化
            view.setAlpha((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA) + MIN_ALPHA);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);

        }
    }
}
