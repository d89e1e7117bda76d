/*
 * Single-method callback; implementers receive the list passed to getFilterData.
 */
package com.elmevex.czh.zhihesdcmly.myinterface;

import java.util.List;

/**
 * Receives the keywords left after SosuoAdapter's filter pass.
 */
public interface FilterListener {
    void getFilterData(List<String> list);
}
