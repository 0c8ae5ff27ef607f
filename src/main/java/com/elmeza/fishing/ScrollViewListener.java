/*
 * Callback for scroll changes with new and old x, y coordinates.
 */
package com.elmeza.fishing;

public interface ScrollViewListener {

	 void onScrollChanged(ObservableScrollView scrollView,
	                        int x, int y, int oldx, int oldy);

	}
