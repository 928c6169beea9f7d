package com.zenvovan.bet.common.base;

import android.widget.BaseAdapter;

import com.zenvovan.bet.common.view.ListHorizontalScroll;

import java.util.List;

/**
 * 有水平滚动条 adapter的抽象类
 * 
 */
public abstract class HorizontalScrollAdapter extends BaseAdapter {
	/** 水平滚动view的集合 */
	public List scrollViews;

	/** 是否允许滚动 */
	protected boolean allowScroll;
	/** 偏移量 */
	protected int scrollOffset;
	/** 范围 */
	private int scrollRange;

	/** 是否触摸 */
	private boolean touchable;

	/**
	 * 获取偏移量
	 * 
	 * @return 偏移量
	 */
	public final int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * 获取数目
	 * 
	 * @return 数目
	 */
	public final int getScrollCount() {
		// scrollViews is never assigned in this class. It must be set before this or the
		// add/remove methods run.
		return scrollViews.size();
	}

	/**
	 * 获取范围
	 * 
	 * @return 范围
	 */
	public final int getScrollRange() {
		return scrollRange;
	}

	/**
	 * 添加view
	 * 
	 * @param scrollView 水平滚动view
	 */
	public final void addScrollView(final ListHorizontalScroll scrollView) {
		// The contains check keeps each view at most once, judged by equals.
		if (!scrollViews.contains(scrollView))
			scrollViews.add(scrollView);
	}

	/**
	 * 是否 触摸
	 * 
	 * @return true 触摸
	 */
	public final boolean isTouchable() {
		return touchable;
	}

	/**
	 * 是否 允许滚动
	 * 
	 * @return true 允许滚动
	 */
	public final boolean isAllowScroll() {
		return allowScroll;
	}

	/**
	 * 刷新滚动条
	 * 
	 */
	public final void refreshScrolls() {
		// The list redraws its rows, and the scroll views are rebuilt along with them.
		notifyDataSetChanged();
	}

	/**
	 * 移除 view
	 * 
	 * @param scrollView 水平滚动view
	 */
	public final void removeScrollView(final ListHorizontalScroll scrollView) {
		// A view that is not in the list is ignored.
		if (scrollViews.contains(scrollView))
			scrollViews.remove(scrollView);
	}

}
