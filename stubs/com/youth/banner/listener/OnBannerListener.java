// Stand-in for Banner 1.x OnBannerListener (com.youth.banner.listener): small working replacement.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
