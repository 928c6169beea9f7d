package com.zenvovan.bet.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用List数据的adapter抽象（不支持直接methods : void remove(Object object)）
 * 
 */
public abstract class ListDataAdapter extends BaseAdapter {

	/** 集合 */
	public List items = new ArrayList();
	/** 上下文 */
	public Context mContext;

	/**
	 * 有参执行方法 构造器
	 * 
	 * @param context 上下文
	 */
	public ListDataAdapter(final Context context) {
		// Sets the context. items is already an empty list before this runs.
		this.mContext = context;
	}

	/**
	 * 获取集合
	 * 
	 * @return 集合
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * 设置集合
	 * 
	 * @param objList 集合
	 */
	public final void setItems(final List objList) {
		// The adapter keeps its own list instance and only copies entries into it, so a reference
		// from getItems stays current. Null just empties it.
		items.clear();
		if (objList != null)
			items.addAll(objList);
	}

	/**
	 * 增加集合
	 * 
	 * @param objList 集合
	 */
	public final void addItems(final List objList) {
		if (objList != null)
			items.addAll(objList);
	}

	/**
	 * 获取数目
	 * 
	 * @return 数目
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * 获取子项数据
	 * 
	 * @return 子项数据
	 */
	@Override
	public Object getItem(final int position) {
		// Out-of-range positions throw IndexOutOfBoundsException from the list.
		return items == null ? null : items.get(position);
	}

	/**
	 * 获取子项ID
	 * 
	 * @return 子项ID
	 */
	@Override
	public long getItemId(final int position) {
		// The id is the row position, so it changes when items shift.
		return position;
	}

}
