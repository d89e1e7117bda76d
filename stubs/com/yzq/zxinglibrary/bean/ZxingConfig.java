// Stand-in for yzq zxing library (com.yzq.zxinglibrary.bean.ZxingConfig): scanner settings passed as an Intent extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    /**
     * These setters drop their values, where the library's class keeps each setting for the
     * scanner.
     */
    public void setPlayBeep(boolean playBeep) {
    }

    public void setShake(boolean shake) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }

    public void setShowbottomLayout(boolean showbottomLayout) {
    }
}
