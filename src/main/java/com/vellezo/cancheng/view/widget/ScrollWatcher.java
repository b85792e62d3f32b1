/*
 * Single-method callback interface that receives an int id through update.
 */
package com.vellezo.cancheng.view.widget;

public interface ScrollWatcher {
	void update(int id);
}
