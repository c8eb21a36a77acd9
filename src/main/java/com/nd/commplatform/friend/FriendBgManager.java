/*
 * Runs friend-list loading and friend edits on one background HandlerThread, and passes loaded
 * profiles to registered listeners through java.util.Observable. start() tears down any previous
 * run, refreshes the certificate holder, builds a fresh thread and handler, and posts a
 * FriendLoadTask that starts a FriendLoader for the owner. Edit calls (add, attach, remove, update
 * remark) become handler messages. The worker thread forwards them to that task's loader, or drops
 * them if no task exists. After loading starts, an idle check repeats every minute until the
 * session is no longer logged in; then stop() clears listeners, the task, queued messages and the
 * thread.
 */
package com.nd.commplatform.friend;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.nd.commplatform.SessionManager;

import java.util.List;
import java.util.Observable;

public final class FriendBgManager extends Observable {
	
	private static FriendBgManager instance = null;
	HandlerThread workThread;
	FriendWorkHandler handler;
	FriendLoadTask loadTask;
	private FriendBgManager() {
		
	}
	
	public static FriendBgManager getInstance() {
		if (instance == null) {
			instance = new FriendBgManager();
		}
		return instance;
	}
	
	/**
	 * Order matters here: the load task is taken out of the queue before its loader is released,
	 * and queued messages are purged before the looper quits. This method also runs on the worker
	 * thread when the idle check finds no login.
	 */
	public void stop() {
		CertificateHolder.instance().clear();
		deleteObservers();
		
		if (loadTask != null) {
			if (handler != null) {
				handler.removeCallbacks(loadTask);
			}
			loadTask.release();
			loadTask = null;
		}
		if (handler != null) {
			// MSG_ADD_FRIEND is 1 and MSG_LAST is 6, so codes 1 to 5 are purged, the idle check
			// included.
			for (int i = FriendWorkHandler.MSG_ADD_FRIEND; i < FriendWorkHandler.MSG_LAST; ++i) {
				handler.removeMessages(i);
			}
		}
		if (workThread != null) {
			workThread.quit();
			workThread = null;
		}
	}
	
	public void start(Context context, String ownerUin) {
		ensureStarted();
		
		postLoad(context, ownerUin);
	}	
	
	public void addListener(FriendChangeListener listener) {
		addObserver(listener);
	}
	
	public void removeListener(FriendChangeListener listener) {
		deleteObserver(listener);
	}
	
	/**
	 * Needs a prior start(), since ensureStarted is the only place the handler is created. The
	 * application context and uin travel as an Object[] that handleMessage unpacks in this order.
	 */
	public void attachFriend(Context context, String entryUin) {
		Message msg = handler.obtainMessage();
		msg.what = FriendWorkHandler.MSG_ATTACH_FRIEND;
		msg.obj = new Object[]{context.getApplicationContext(), entryUin};
		handler.sendMessage(msg);
	}
	
	public void addFriend(Context context, String entryUin) {
		Message msg = handler.obtainMessage();
		msg.what = FriendWorkHandler.MSG_ADD_FRIEND;
		msg.obj = new Object[]{context.getApplicationContext(), entryUin};
		handler.sendMessage(msg);
	}
	
	public void removeFriend(String entryUin) {
		Message msg = handler.obtainMessage();
		msg.what = FriendWorkHandler.MSG_REMOVE_FRIEND;
		msg.obj = entryUin;
		handler.sendMessage(msg);
	}	
	
	public void updateRemark(String entryUin, String remark) {
		Message msg = handler.obtainMessage();
		msg.what = FriendWorkHandler.MSG_UPDATE_REMARK;
		msg.obj = new String[]{entryUin, remark};
		handler.sendMessage(msg);
	}
	
	private void postLoad(Context context, String ownerUin) {
		loadTask = new FriendLoadTask(context, ownerUin);
		
		handler.post(loadTask);
	}
	
	private void ensureStarted() {
		// Because stop() nulls workThread, a repeated start never keeps an old thread or load
		// task, and a new thread and handler are always built below.
		stop();
		
		CertificateHolder.instance().refresh();
		
		if (workThread == null) {
			workThread = new HandlerThread("FriendBgManager[thread]", Process.THREAD_PRIORITY_BACKGROUND);
			workThread.start();
			handler = new FriendWorkHandler(workThread.getLooper());
		}
		if (handler == null) {
			handler = new FriendWorkHandler(workThread.getLooper());
		}
	}
	
	private class FriendLoadTask implements Runnable {
		
		private FriendLoader loader;
		private String ownerUin;
		private Context appContext;
		public FriendLoadTask(Context context, String ownerUin) {
			loader = new FriendLoader();
			appContext = context.getApplicationContext();
			this.ownerUin = ownerUin;
			
			// setChanged() must come first, because Observable only delivers when its changed flag
			// is set; observers receive the profile list as the argument.
			loader.setListener(new FriendLoader.FriendLoadListener() {

				@Override
				public void onLoaded(List<FriendProfile> profiles) {
					setChanged();
					notifyObservers(profiles);
				}});
		}
		
		
		public FriendLoader getLoader() {
			return loader;
		}

		public void release() {
			appContext = null;
			loader.setListener(null);
			loader.stop();
		}
		
		/**
		 * Runs on the worker thread. The context reference is dropped once the loader has started,
		 * and the first idle check is scheduled only after loading begins.
		 */
		@Override
		public void run() {
			loader.setOwnerUin(ownerUin);
			loader.start(appContext);
			appContext = null;
			
			scheduleIdleCheck();
		}
	}
	
	private void scheduleIdleCheck() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(FriendWorkHandler.MSG_IDLE_CHECK, FriendWorkHandler.IDLE_DELAY_MS);
		}
	}
	
	private boolean isNotLoggedIn() {
		return !SessionManager.getInstance().isLoggedIn();
	}
	
	private class FriendWorkHandler extends Handler {

		private static final int MSG_ADD_FRIEND = 1;
		private static final int MSG_ATTACH_FRIEND = 2;
		private static final int MSG_REMOVE_FRIEND = 3;
		private static final int MSG_UPDATE_REMARK = 4;
		private static final int MSG_IDLE_CHECK = 5;
		private static final int MSG_LAST = 6;
		
		private static final int MSG_ADD_FRIEND_RETRY = 1;
		
		/**
		 * Idle-check interval of 60000 ms, so the login state is polled once a minute.
		 */
		private static final int IDLE_DELAY_MS = 60000;
		
		public FriendWorkHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			
			// Periodic check: shut everything down once the session has ended.
			if (MSG_IDLE_CHECK == what) {
				if (isNotLoggedIn()) {
					stop();
				} else {
					scheduleIdleCheck();
				}
				return;
			}
			
			// Edit messages that arrive with no load task, for example after stop(), are dropped
			// because there is no loader to apply them to.
			if (loadTask == null) {
				return;
			}
			
			FriendLoader loader = loadTask.getLoader();
			
			switch (what) {
			case FriendWorkHandler.MSG_ADD_FRIEND:
				Object[] objs = (Object[]) msg.obj;
	            Context context = (Context)objs[0];
	            loader.addFriend((String)objs[1], context);
				break;
			case FriendWorkHandler.MSG_ATTACH_FRIEND:
				objs = (Object[]) msg.obj;
	            context = (Context)objs[0];
	            loader.attachFriend((String)objs[1], context);
				break;
			case FriendWorkHandler.MSG_REMOVE_FRIEND:
	            loader.removeFriend((String)msg.obj);
				break;
			case FriendWorkHandler.MSG_UPDATE_REMARK:
				String[] strs = (String[])msg.obj;
				loader.updateRemark(strs[0], strs[1]);
				break;
			}
		}
	}
}
