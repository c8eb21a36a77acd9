/*
 * Stands in for a panel page whose real content depends on login state, holding one content for
 * logged-in use and one for logged-out use, each built by its own IContentCreator. ensureContent
 * picks the current one from SessionManager. layoutContent, initContent, setHelper, detach and
 * setOnUpdateContentOuterFrameListener use it without a null check, so ensureContent must run
 * first. A logged-in content is rebuilt when the session id changes, and moving to one state
 * destroys the other state's content. prepareNewContent and onConfigurationChanged pass the
 * creators to a new wrapper and destroy this wrapper's contents.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.commplatform.SessionManager;
import com.nd.commplatform.control.ControlCenterRouter;

public class NdFrameInnerContentWrapper extends NdFrameInnerContent {
	
	public interface IContentCreator {
		public boolean isExist();
		public NdFrameInnerContent createContent();
	}

	/**
	 * Session id recorded when mLoginContent was created, compared on each ensureContent to detect
	 * a different login.
	 */
	private String mLoginSessionId;
	
	private NdFrameInnerContent mLoginContent;
	
	private NdFrameInnerContent mNoLoginContent;
	
	private IContentCreator mLoginCreator;
	
	private IContentCreator mNoLoginCreator;

	/**
	 * Chosen by the latest ensureContent, or set directly by onConfigurationChanged on a new
	 * wrapper; it is null before either runs.
	 */
	private NdFrameInnerContent mCurrentContent;

	public NdFrameInnerContentWrapper(Context context) {
		super(context);
	}
	
	public NdFrameInnerContentWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setLoginCreator(IContentCreator loginCreator) {
		this.mLoginCreator = loginCreator;
	}
	
	public void setNoLoginCreator(IContentCreator noLoginCreator) {
		this.mNoLoginCreator = noLoginCreator;
	}
	
	private static boolean isLogin() {
		return SessionManager.getInstance().isLoggedIn();
	}
	
	private static String getSessionId() {
		String sessionId = SessionManager.getInstance().getSessionId();
		return sessionId;
	}
	
	public void ensureContent() {
		if (isLogin()) {
			ensureLoginContent();
			mCurrentContent = mLoginContent;
		}
		else {
			ensureNoLoginContent();
			mCurrentContent = mNoLoginContent;
		}
	}
	
	/**
	 * Example: a content created under session A is kept while the id stays A. Under session B the
	 * ids differ, so the old one is destroyed, a new one is created and B is recorded. Any
	 * logged-out content is destroyed in every case.
	 */
	private void ensureLoginContent() {
		if (mLoginContent == null) {
			mLoginContent = mLoginCreator.createContent();
			mLoginSessionId = getSessionId();
		}
		else {
			if (!mLoginSessionId.equals(getSessionId())) {
				mLoginContent.detach(Invisible_Reason_Destory);
				mLoginContent = mLoginCreator.createContent();
				mLoginSessionId = getSessionId();
			}
		}
		if (mNoLoginContent != null) {
			mNoLoginContent.detach(Invisible_Reason_Destory);
			mNoLoginContent = null;
		}
	}
	
	/**
	 * An existing logged-out content is kept as is. If the no-login creator returns null, the
	 * logged-in content is moved over, or the login creator builds a new one. Otherwise any
	 * logged-in content is destroyed.
	 */
	private void ensureNoLoginContent() {
		if (mNoLoginContent == null) {
			mNoLoginContent = mNoLoginCreator.createContent();
			if (mNoLoginContent == null) {
				if (mLoginContent != null) {
					// Moving rather than sharing clears mLoginContent, so the next
					// ensureLoginContent builds a fresh logged-in content.
					mNoLoginContent = mLoginContent;
					mLoginContent = null;
				}
				else {
					mNoLoginContent = mLoginCreator.createContent();
				}
			}
			else {
				if (mLoginContent != null) {
					mLoginContent.detach(Invisible_Reason_Destory);
					mLoginContent = null;
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCurrentContent != null) {
			mCurrentContent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View getContent() {
		return mCurrentContent;
	}

	@Override
	public void layoutContent() {
		mCurrentContent.layoutContent();
	}
	
	@Override
	public void initContent(boolean isNew, int fromVId) {
		mCurrentContent.initContent(isNew, fromVId);
	}
	
	@Override
	public void setPortrait(boolean portrait) {
		if(mCurrentContent != null){
			mCurrentContent.setPortrait(portrait);
		}
	}
	
	@Override
	public boolean getPortrait() {
		// Falls back to ControlCenterRouter's orientation until a content has been chosen.
		return mCurrentContent == null ? ControlCenterRouter.isPortrait() : mCurrentContent.getPortrait();
	}
	
	/**
	 * Destroys both contents here and returns an empty wrapper with the same creators;
	 * ensureContent must run on it before its delegating calls.
	 */
	@Override
	public NdFrameInnerContent prepareNewContent() {
		NdFrameInnerContentWrapper wrapper = new NdFrameInnerContentWrapper(getContext());
		detachHisView(wrapper);
		return wrapper;
	}

	/**
	 * Logged out with a logged-in content still held: invalid when the no-login creator reports
	 * isExist. Logged out with no content of either kind: invalid. Logged out with only a
	 * logged-out content: valid. Logged in: invalid unless the current content is the logged-in
	 * one.
	 */
	@Override
	public boolean isContentInvalid() {
		if (!isLogin()) {
			// 如果当前未登陆
			if (mLoginContent != null) {
				// 未登录创建器是否存在
				return mNoLoginCreator.isExist();
			}
			else {
				// 没有LoginContent, 则是新建后从未有过任何Content状态
				if (mNoLoginContent == null) {
					return true;
				}
			}
		}
		else {
			// 如果已经登陆， 则检测是否Content不为登陆Content
			return mCurrentContent != mLoginContent;
		}
		return false;
	}
	
	@Override
	public void detach(int reason) {
		mCurrentContent.detach(reason);
	}
	
	@Override
	public void setHelper(NdPlatformPanelHelper helper) {
		mCurrentContent.setHelper(helper);
	}

	@Override
	public NdFrameInnerContent onConfigurationChanged(int aReason) {
		// 获得屏幕方向改变前currentcontent onConfigurationChanged的实例
		NdFrameInnerContent newestContent = mCurrentContent.onConfigurationChanged(aReason);
		// A different instance means the content replaced itself; a new wrapper adopts it as the
		// content for the present login state, recording the session id when logged in.
		if(newestContent != mCurrentContent){
			NdFrameInnerContentWrapper wrapper = new NdFrameInnerContentWrapper(getContext());
			detachHisView(wrapper);
			if (isLogin()) {
				wrapper.mLoginContent = newestContent;
				wrapper.mLoginSessionId = getSessionId();
			} else {
				wrapper.mNoLoginContent = newestContent;
			}
			wrapper.mCurrentContent = newestContent;
			return wrapper;
		}
		else{
			return this;
		}
	}
	
	/**
	 * Destroys whichever contents this wrapper holds and copies both creators to the target; this
	 * wrapper's mCurrentContent is not cleared.
	 */
	private void detachHisView(NdFrameInnerContentWrapper wrapper) {
		if (mNoLoginContent != null) {
			mNoLoginContent.detach(Invisible_Reason_Destory);
			mNoLoginContent = null;
		}
		if (mLoginContent != null) {
			mLoginContent.detach(Invisible_Reason_Destory);
			mLoginContent = null;
		}
		wrapper.mLoginCreator = this.mLoginCreator;
		wrapper.mNoLoginCreator = this.mNoLoginCreator;
	}
	
	/**
	 * Never used by the wrapper itself, because layoutContent is overridden to delegate, so the
	 * base inflation path does not run here.
	 */
	@Override
	protected View inflate(LayoutInflater inflater) {
		return null;
	}
	@Override
	protected void configureFrameView() {
	}
	@Override
	protected void initView(View v) {
	}
	@Override
	protected void _initContent(boolean isNew, int fromVId) {
	}
	
	@Override
	public void setOnUpdateContentOuterFrameListener(
			OnUpdateContentOuterFrameListener l) {
		mCurrentContent.setOnUpdateContentOuterFrameListener(l);
	}

}
