package com.elmevex.czh.zhihesdcmly;

import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.Utils.Validator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules that the map, login and route screens rest on. */
public class UtilsRulesTest {

    @Test
    public void baiduCoordinatesBecomeAMapOnes() {
        // Tian'anmen: BD-09 (39.915, 116.404) is GCJ-02 (39.9089, 116.3975)
        double[] g = Utils.baidu2AMap(39.915, 116.404);
        assertEquals(39.9089, g[0], 0.0005);
        assertEquals(116.3975, g[1], 0.0005);
    }

    @Test
    public void passwordNeedsSixCharacters() {
        assertFalse(Validator.isPassword("12345"));
        assertTrue(Validator.isPassword("123456"));
        assertFalse(Validator.isPassword(""));
    }

    @Test
    public void labelListsAndAbsoluteUrls() {
        assertTrue(Utils.getStringpd("[2, 7]", "7"));
        assertFalse(Utils.getStringpd("12", "2"));
        assertTrue(Utils.getStrqz("http://127.0.0.1:18080/img/a.png"));
        assertFalse(Utils.getStrqz("img/a.png"));
    }
}
