package com.briritra.project.ui;

/**
 * onScroll does nothing here. Subclasses override it to react to scrolling.
 */
public class MyScrollChanged {

	/**
	 * 滑动发生变化时执行的方法
	 * 
	 * @param changedY 纵坐标
	 */
	public void onScroll(int changedY) {

	}

}
