// Stand-in for PromptDialog's PromptButton (me.leefeng.promptlibrary): small working replacement.
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;
    private int focusBacColor = Color.parseColor("#DDDDDD");

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setFocusBacColor(int focusBacColor) {
        this.focusBacColor = focusBacColor;
    }

    String getText() {
        return text;
    }

    int getFocusBacColor() {
        return focusBacColor;
    }

    PromptButtonListener getListener() {
        return listener;
    }
}
