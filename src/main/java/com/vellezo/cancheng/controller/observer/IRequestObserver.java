/*
 * Callback contract for a single result and for a list result.
 */
package com.vellezo.cancheng.controller.observer;

import java.util.List;

public interface IRequestObserver<T> {
    void onRequestResult(T result);

    void onRequestListResult(List<T> result);
}
