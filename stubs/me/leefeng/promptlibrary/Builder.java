// Stand-in for PromptDialog's Builder (me.leefeng.promptlibrary): small working replacement.
package me.leefeng.promptlibrary;

public class Builder {
    int backAlpha = 90;

    public Builder backAlpha(int backAlpha) {
        this.backAlpha = backAlpha;
        return this;
    }
}
