/*
 * Base class for a panel page that builds its own view once, counts loads still in progress, and
 * keeps a list of callback listeners tagged by integer ids. The outer frame first calls setHelper
 * and the listener setters, then layoutContent, which inflates the subclass view and calls
 * configureFrameView and then initView. After that comes initContent, which reports the load
 * state, passes the helper to notifyParam and calls _initContent. Subclasses report their loads
 * through notifyLoadStatus. detach with the destroy reason destroys every registered callback
 * before telling the invisible listener.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.commplatform.NdCallbackListener;

import java.util.Vector;

public abstract class NdFrameInnerContent extends LinearLayout {

	/**
	 * The category values run from CATEGORY_MIN 0 to CATEGORY_MORE 4, and CATEGORY_MAX is one past
	 * the last of them.
	 */
	public static final int CATEGORY_MAX = 5;
	public static final int CATEGORY_MIN = 0;
	public static final int CATEGORY_MORE = 4;
	public static final int CATEGORY_APP = 3;
	public static final int CATEGORY_MESSAGE = 2;
	public static final int CATEGORY_FRIEND = 1;
	public static final int CATEGORY_MAIN_PAGE = 0;
	
	/**
	 * Reason codes passed to detach and then on to OnInvisibleListener.onInvisible; only the
	 * destroy reason also clears the callback list.
	 */
	public static final int Invisible_Reason_Destory = 1;		// 销毁
	public static final int Invisible_Reason_SwitchToNext = 0;	// 切换到下一个InnerContent
	
	/**
	 * Number of loads started but not yet finished; notifyLoadStatus keeps it at zero or above,
	 * and any value above zero is reported as loading.
	 */
	protected int mLoadCounter = 0;
	
	private OnUpdateContentOuterFrameListener mListener;
	private OnInvisibleListener mOnInvisibleListener;
	
	protected String mTitle;
	
	/**
	 * Frame flags that subclasses set in configureFrameView; of these, layoutContent itself reads
	 * only mIsContentScroll.
	 */
	protected boolean mTitleBarEnable = false;
	
	protected boolean mLeftBtnEnable = false;
	
	protected boolean mRightBtnEnable = false;
	
	protected String mRightBtnTxt;
	
	protected View.OnClickListener mRightAction;
	
	protected boolean mIsBottomBarEnable = true;
	
	/**
	 * When true, layoutContent wraps the inflated view in a ScrollView; subclasses must set it no
	 * later than configureFrameView, because layoutContent reads it right after that call.
	 */
	protected boolean mIsContentScroll = true;
	
	private boolean mPortrait;
	
	/**
	 * Created by the first add and null until then, which is why remove, getCallback and
	 * clearNdCallbackListeners each check it first.
	 */
	private Vector<CallbackItem> mCallbackList;
	
	protected NdPlatformPanelHelper mContentHelper;
	
	/**
	 * Makes layoutContent inflate and add the view only once per instance.
	 */
	private boolean mLayouted = false;
	
	/**
	 * False until the first initContent call, so that first call is treated as new even when isNew
	 * is false.
	 */
	private boolean mAlreadyInit = false;

	public NdFrameInnerContent(Context context) {
		super(context);
	}
	
	public NdFrameInnerContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Passes the helper to notifyParam only after setHelper has supplied one.
	 */
	protected final void _notifyParam() {
		if (mContentHelper != null) {
			notifyParam(mContentHelper);
		}
	}
	
	protected void notifyParam(NdPlatformPanelHelper helper) {
		// sub-class override needed
	}
	
	public void setPortrait(boolean portrait) {
		mPortrait = portrait;
	}
	
	public boolean getPortrait() {
		return mPortrait;
	}

	public void ensureContent() {
	}

	public boolean isContentInvalid() {
		// override on Subclass needed;
		return false;
	}

	public NdFrameInnerContent prepareNewContent() {
		return null;
	}

	public void setHelper(NdPlatformPanelHelper helper) {
		mContentHelper = helper;
	}

	public void setOnUpdateContentOuterFrameListener(OnUpdateContentOuterFrameListener l) {
		mListener = l;
	}
	
	final public void setOnInvisibleListener(OnInvisibleListener l) {
		mOnInvisibleListener = l;
	}
	
	public void detach(int reason) {
		if (reason == Invisible_Reason_Destory) {
			clearNdCallbackListeners();
		}
		
		if (mOnInvisibleListener != null) {
			mOnInvisibleListener.onInvisible(reason);
		}
	}
	
	/**
	 * Example: two starts take the counter to 2, and one end takes it to 1, which is still
	 * reported as loading. An extra end at 0 is clamped; otherwise the counter would reach -1 and
	 * the next start would report not loading.
	 */
	final public void notifyLoadStatus(boolean isLoading) {
		if (isLoading) {
			mLoadCounter++;
		}
		else {
			mLoadCounter--;
			if (mLoadCounter < 0) {
				mLoadCounter = 0;
			}
		}

		_notifyLoadStatus((mLoadCounter > 0));
	}
	
	private final void _notifyLoadStatus(boolean isLoading) {
		if (mListener != null) {
			mListener.onLoad(isLoading);
		}
	}
	
	protected final void notifyTitleBarStatus() {
		if (mListener != null) {
			mListener.onUpdateTitleBar();
		}
	}
	
	/**
	 * The mLayouted guard makes repeat calls do nothing. If inflate returns null, nothing is
	 * added, and configureFrameView and initView are skipped.
	 */
	public void layoutContent() {
		if (!mLayouted) {
			mLayouted = true;
			
			Context ctx = NdFrameInnerContent.super.getContext();
			LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate(inflater);
			
			if (v != null) {
				// Runs before mIsContentScroll is read below, so a scroll choice made here takes
				// effect.
				configureFrameView();
				
				// Fill-parent size with weight 1.0, so the content takes the space this
				// LinearLayout has left; the same params are reused for the ScrollView.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
				v.setLayoutParams(params);
				if (!mIsContentScroll) {
					addView(v);
				}
				else {
					ScrollView view = new ScrollView(ctx);
					// Fill viewport stretches the child to at least the scroll view's height, so
					// short content still fills the page; a fading edge length of zero removes the
					// edge shading.
					view.setFillViewport(true);
					view.setFadingEdgeLength(0);
					view.setLayoutParams(params);
					addView(view);
					view.addView(v);
				}
				
				// initView receives the inflated view, not the ScrollView wrapper, so lookups
				// there search the content itself.
				initView(v);
			}
		}
	}
	
	/**
	 * Registers under id -1, so every listener added this way shares that id, and remove(-1)
	 * destroys them all together.
	 */
	public final NdCallbackListener<?> add(NdCallbackListener<?> aListener) {
		add(-1, aListener);
		return aListener;
	}

	/**
	 * A null listener is ignored and null is returned; duplicate ids are kept side by side, not
	 * replaced.
	 */
	public final NdCallbackListener<?> add(int aId, NdCallbackListener<?> aListener) {
		if (aListener == null) {
			return null;
		}
		if (mCallbackList == null) {
			mCallbackList = new Vector<CallbackItem>();
		}
		mCallbackList.add(new CallbackItem(aId, aListener));
		return aListener;
	}
	
	/**
	 * With aOverwrite set, destroys and drops only the first entry with the same id, then appends
	 * the new one; without it, this behaves like add(aId, aListener).
	 */
	public final NdCallbackListener<?> add(int aId, NdCallbackListener<?> aListener, boolean aOverwrite) {
		if (!aOverwrite) {
			return add(aId, aListener);
		}
		
		if (aListener == null) {
			return null;
		}
		if (mCallbackList == null) {
			mCallbackList = new Vector<CallbackItem>();
		}

		int length = mCallbackList.size();
		for (int i = 0; i < length; i++) {
			CallbackItem item = mCallbackList.elementAt(i);
			if (item.mId == aId) {
				item.mListener.destroy();
				mCallbackList.remove(i);
				break;
			}
		}
		mCallbackList.add(new CallbackItem(aId, aListener));
		
		return aListener;
	}
	
	/**
	 * Scans from the end so that removing by index does not skip entries. Each entry with the id
	 * is destroyed and removed. The one returned is the entry found first from the end, which is
	 * the latest added; null comes back when none match.
	 */
	final public NdCallbackListener<?> remove(int aId) {
		if (mCallbackList != null) {
			NdCallbackListener<?> aListener = null;
			for (int i=mCallbackList.size()-1; i>=0; i--) {
				if (mCallbackList.elementAt(i).mId == aId) {
					if (aListener == null) {
						aListener = mCallbackList.get(i).mListener;
					}
					mCallbackList.get(i).mListener.destroy();
					mCallbackList.remove(i);
				}
			}
			return aListener;
		}
		return null;
	}
	
	/**
	 * Returns the latest added listener with this id without destroying it, or null when there is
	 * none.
	 */
	final public NdCallbackListener<?> getCallback(int aId) {
		if (mCallbackList != null) {
			NdCallbackListener<?> aListener = null;
			for (int i=mCallbackList.size()-1; i>=0; i--) {
				if (mCallbackList.elementAt(i).mId == aId) {
					aListener = mCallbackList.get(i).mListener;
					break;
				}
			}
			return aListener;
		}
		return null;
	}
	
	/**
	 * Destroys every listener, newest first, then empties the list; the Vector itself is kept for
	 * later adds.
	 */
	final public void clearNdCallbackListeners() {
		if (mCallbackList != null) {
			for (int i=mCallbackList.size()-1; i>=0; i--) {
				mCallbackList.get(i).mListener.destroy();
			}
			mCallbackList.clear();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Example: the first initContent(false, id) passes true to _initContent, and a later
	 * initContent(false, id) passes false; isNew true always passes true.
	 */
	public void initContent(boolean isNew, int fromVId) {
		boolean isNewParam = isNew;
		if (!isNew && !mAlreadyInit) {
			isNewParam = true;
		}
		mAlreadyInit = true;
		// Re-reports the load state each time the content is shown, so loads started earlier are
		// reflected in the outer frame.
		_notifyLoadStatus(mLoadCounter > 0);
		_notifyParam();
		_initContent(isNewParam, fromVId);
	}
	
	/**
	 * The page returns itself; a wrapper can return some other content.
	 */
	public View getContent() {
		return this;
	}
	
	/**
	 * Returning this keeps the same instance; an override may return a replacement, which the
	 * wrapper below adopts.
	 */
	public NdFrameInnerContent onConfigurationChanged(int aReason) {
		return this;
	}

	abstract protected View inflate(LayoutInflater inflater);
	abstract protected void configureFrameView();
	abstract protected void initView(View v);
	/**
	 * 
	 * @param callType 显示View时调用方是新打开 还是拉入process时本来就存在
	 * @param fromVId 调用来源
	 */
	abstract protected void _initContent(boolean callType, int fromVId);
	
	/**
	 * This class calls onUpdateTitleBar from notifyTitleBarStatus and onLoad from notifyLoadStatus
	 * and initContent; it never calls onUpdateBottomBar itself.
	 */
	public interface OnUpdateContentOuterFrameListener {
		public void onUpdateTitleBar();
		public void onUpdateBottomBar();
		public void onLoad(boolean isLoading);
	}
	
	public interface OnInvisibleListener {
		/**
		 * @param reason  {@link NdFrameInnerContent#Invisible_Reason_SwitchToNext}&
		 * 			{@link NdFrameInnerContent#Invisible_Reason_Destory}
		 */
		public void onInvisible(int reason);
	}
	
	
}
