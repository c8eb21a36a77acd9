/*
 * Base adapter over an optional ArrayList that supplies row count, item lookup and list
 * replacement, so subclasses implement only getView.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class GridViewAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected ArrayList<T> mList;
	protected ListView mListView;

	public GridViewAdapter(Activity context) {
		this.mContext = context;
	}

	/**
	 * A null list counts as empty, so an adapter attached before setList shows no rows.
	 */
	public int getCount() {
		return null != mList ? mList.size() : 0;
	}

	public Object getItem(int arg0) {
		return null != mList ? mList.get(arg0) : null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	public ListView getListView() {
		return mListView;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Stores the caller's list itself, so later edits to it need another notifyDataSetChanged.
	 */
	public void setList(ArrayList<T> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Copies the array into a new list of the same size.
	 */
	public void setList(T[] sa) {
		ArrayList<T> list = new ArrayList<T>(sa.length);
		for (T obj : sa) {
			list.add(obj);
		}
		setList(list);
	}

	public void setListView(ListView mListView) {
		this.mListView = mListView;
	}

}
