/*
 * Base adapter for items held in an ArrayList. The list stays null until setList is called.
 * Subclasses supply getView and read mList and mContext directly.
 */
package com.torvira.artist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    protected ArrayList<T> mList;
    protected ListView mListView;
    
    public ArrayListAdapter(Activity context) {
        this.mContext = context;
    }
    
    
    @Override
    public int getCount() {
        // An adapter with no list reports zero rows, so the list view draws nothing before data
        // arrives.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items are added or
        // removed before it.
        return position;
    }
    
    public ArrayList<T> getList() {
        return mList;
    }
    
    public ListView getListView() {
        return mListView;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setList(ArrayList<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Copies the array into a new ArrayList, then routes through the list overload, which stores
     * it and fires a single notifyDataSetChanged.
     */
    public void setList(T[] list) {
        this.mList = new ArrayList<T>(list.length);
        for (T entry : list)
            this.mList.add(entry);
        setList(this.mList);
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }
}
