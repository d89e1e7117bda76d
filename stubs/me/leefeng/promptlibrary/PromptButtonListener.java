// Stand-in for PromptDialog's PromptButtonListener (me.leefeng.promptlibrary): small working replacement.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
