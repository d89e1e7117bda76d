// Stand-in for PromptDialog's OnAdClickListener (me.leefeng.promptlibrary): small working replacement.
package me.leefeng.promptlibrary;

public interface OnAdClickListener {
    void onAdClick();
}
