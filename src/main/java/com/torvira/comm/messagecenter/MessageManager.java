/*
 * Enum singleton that polls the message API on one background daemon thread, with one repeating
 * task per message type. initialize fills shared settings, where the latest call wins for context,
 * ids and notification target, loads saved messages for the type from the app's files directory
 * and schedules fetch; setLoginedParameter changes the per-type user id later. fetch merges new
 * messages by id into the in-memory Message, saves it and, when anything was added, posts the
 * notification and broadcast to the main thread. The shared maps are used only while holding the
 * enum instance's lock.
 */
package com.torvira.comm.messagecenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.api.Get2Api;
import com.torvira.api.Get2ApiImpl;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 消息中心: 按时从应用的服务器取用户的消息(Get2Api.getMessage), 按消息类型保存消息和已读状态,
 * 有新消息时发出通知(点击打开指定的界面)和广播 ACTION_NEW_MESSAGE
 */
public enum MessageManager {
	INSTANCE;

	private static final String TAG = "MessageManager";
	/** 有新消息时发出的广播, 只发给initialize给出的包 */
	public static final String ACTION_NEW_MESSAGE = "com.torvira.comm.messagecenter.NEW_MESSAGE";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String API_PARTNER_ID = "YOUR_PARTNER_ID";
	private static final String API_URL = "http://api.example:8808/appclient/";

	private Context context;
	private Get2Api api;
	private int appId;
	private String deviceId;
	private int notifIcon;
	private Class<?> notifActivity;
	private String packageName;
	/**
	 * User id per type; fetch sends 0 for a type that has none.
	 */
	private final Map<String, Integer> puids = new HashMap<String, Integer>();
	/** 每种类型已取到的消息, 含已读状态 */
	private final Map<String, Message> messages = new HashMap<String, Message>();
	/** 初始化前请求的通知 */
	private final Set<String> pendingNotif = new HashSet<String>();
	/**
	 * Scheduled fetch per type; an entry here stops initialize from scheduling a second task for
	 * the same type.
	 */
	private final Map<String, ScheduledFuture<?>> tasks = new HashMap<String, ScheduledFuture<?>>();
	private ScheduledExecutorService scheduler;
	private Handler handler;

	/**
	 * 开始取消息
	 * 
	 * @param interval 取消息的间隔(分钟)
	 * @param delay 第一次取消息前等待的时间(分钟)
	 * @param iconResId 通知的图标
	 * @param activityClass 点击通知打开的界面
	 * @param type 消息类型
	 * @param pkgName 接收广播的包
	 */
	public synchronized void initialize(Context ctx, int appId, String pushAppId, String pushAppKey,
			String deviceId, int puid, int interval, int delay, int iconResId, Class<?> activityClass,
			String type, String pkgName) {
		// Application context, so this process-long singleton does not hold on to an Activity.
		this.context = ctx.getApplicationContext();
		this.appId = appId;
		this.deviceId = deviceId;
		this.notifIcon = iconResId;
		this.notifActivity = activityClass;
		this.packageName = pkgName;
		puids.put(type, puid);
		// The API client and main-thread Handler are built once; later initialize calls reuse them
		// even with another appId, since ApiInitialization runs only here.
		if (api == null) {
			api = new Get2ApiImpl();
			api.ApiInitialization(Integer.valueOf(appId), API_KEY, API_PARTNER_ID, 0, API_URL);
			handler = new Handler(Looper.getMainLooper());
		}
		// Loading before the first fetch lets that request continue from the saved lastTime
		// instead of an empty value.
		load(type);
		// A notification asked for before the first initialize is shown now that a context exists.
		if (pendingNotif.remove(type)) {
			showNotif(type);
		}
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					t.setDaemon(true);
					return t;
				}
			});
		}
		if (!tasks.containsKey(type)) {
			final String t = type;
			tasks.put(type, scheduler.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					fetch(t);
				}
			}, delay, Math.max(interval, 1), TimeUnit.MINUTES));
		}
	}

	/**
	 * 有未读消息时发出通知
	 */
	public synchronized void startSendNotif(String type) {
		// Without a context no notification can be built, so the request is kept for initialize.
		if (context == null) {
			pendingNotif.add(type);
		} else {
			showNotif(type);
		}
	}

	/**
	 * 停止取消息; cancelNotif为true时同时取消通知
	 */
	public synchronized void stopService(Activity activity, String type, boolean cancelNotif) {
		ScheduledFuture<?> task = tasks.remove(type);
		if (task != null) {
			// false lets a fetch already running finish; only future runs are dropped.
			task.cancel(false);
		}
		if (cancelNotif) {
			cancelCurrNotif(type);
		}
	}

	/**
	 * 登录(或注销, puid为0)后按新用户取消息
	 */
	public synchronized void setLoginedParameter(String type, int puid) {
		puids.put(type, puid);
	}

	/**
	 * 已取到的消息, 没有时为null
	 */
	public synchronized Message getCurrAllmsg(String type) {
		return messages.get(type);
	}

	public synchronized int getNoneReadedMsgNum(String type) {
		Message msg = messages.get(type);
		int n = 0;
		if (msg != null && msg.getMessageList() != null) {
			for (Object o : msg.getMessageList()) {
				// A read value of 0 counts as unread; setReadedMsg marks entries with 1.
				if (((MessageInfo) o).getRead() == 0) {
					n++;
				}
			}
		}
		return n;
	}

	public synchronized void setReadedMsg(int id, String type) {
		ArrayList<Integer> ids = new ArrayList<Integer>(1);
		ids.add(id);
		setReadedMsg(ids, type);
	}

	public synchronized void setReadedMsg(ArrayList<Integer> ids, String type) {
		Message msg = messages.get(type);
		if (msg == null || msg.getMessageList() == null) {
			return;
		}
		for (Object o : msg.getMessageList()) {
			MessageInfo info = (MessageInfo) o;
			if (ids.contains(info.getId())) {
				info.setRead(1);
			}
		}
		// Saved at once so read marks survive a restart.
		save(type);
	}

	public synchronized void cancelCurrNotif(String type) {
		if (context != null) {
			// Uses the same id as showNotif, the type's hashCode, so each type has at most one
			// notification.
			notificationManager().cancel(type.hashCode());
		}
	}

	/**
	 * 取一次消息, 新消息加在已有消息后面
	 */
	private void fetch(String type) {
		String since;
		int puid;
		String duid;
		int app;
		// Only a snapshot is taken under the lock; the network call below runs without it, so
		// other callers are not blocked while it waits.
		synchronized (this) {
			Message old = messages.get(type);
			// An empty since value is sent when nothing is kept for the type yet.
			since = old == null ? "" : old.getLastTime();
			puid = puids.containsKey(type) ? puids.get(type) : 0;
			duid = deviceId;
			app = appId;
		}
		Message got = api.getMessage(duid, puid, app, since);
		// A null answer or any code other than 1 leaves kept messages untouched.
		if (got == null || got.getCode() != 1) {
			Log.d(TAG, "no messages for " + type);
			return;
		}
		int added = 0;
		synchronized (this) {
			Message kept = messages.get(type);
			if (kept == null) {
				kept = new Message();
				messages.put(type, kept);
			}
			// a new list, so that a caller going through the old one is not disturbed
			ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
			if (kept.getMessageList() != null) {
				list.addAll(kept.getMessageList());
			}
			Set<Integer> ids = new HashSet<Integer>();
			for (MessageInfo info : list) {
				ids.add(info.getId());
			}
			if (got.getMessageList() != null) {
				for (Object o : got.getMessageList()) {
					MessageInfo info = (MessageInfo) o;
					// Set.add returns false for an id already present, so messages seen before, or
					// repeated within this answer, are skipped. Example: kept ids 1,2 and answer
					// 2,3 give list 1,2,3 with added 1.
					if (ids.add(info.getId())) {
						list.add(info);
						added++;
					}
				}
			}
			kept.setMessageList(list);
			kept.setCount(list.size());
			kept.setCode(got.getCode());
			// lastTime only moves when the server sends one, so a missing value keeps the previous
			// point for the next request.
			if (got.getLastTime() != null) {
				kept.setLastTime(got.getLastTime());
			}
			save(type);
		}
		// Nothing new means no notification and no broadcast, even if unread messages remain.
		if (added > 0) {
			final String t = type;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread but takes the same lock, because showNotif reads the
					// messages map.
					synchronized (MessageManager.this) {
						showNotif(t);
					}
					// setPackage limits delivery to the package given in initialize.
					context.sendBroadcast(new Intent(ACTION_NEW_MESSAGE).setPackage(packageName));
				}
			});
		}
	}

	private void showNotif(String type) {
		int n = getNoneReadedMsgNum(type);
		// Zero unread leaves any shown notification as it is rather than cancelling it.
		if (n == 0) {
			return;
		}
		Intent intent = new Intent(context, notifActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
		// instead of creating another.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification notif = new Notification.Builder(context).setSmallIcon(notifIcon).setContentTitle(title)
				.setContentText("您有" + n + "条未读消息").setContentIntent(pi).setAutoCancel(true).build();
		notificationManager().notify(type.hashCode(), notif);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private File fileOf(String type) {
		return new File(context.getFilesDir(), "message_" + type);
	}

	private void load(String type) {
		// Messages already in memory win over the file, so a repeated initialize does not replace
		// newer fetched data.
		if (messages.containsKey(type) || !fileOf(type).exists()) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileOf(type)))) {
			messages.put(type, (Message) in.readObject());
		} catch (Exception e) {
			// A damaged or incompatible file is only logged, and the type starts empty.
			Log.d(TAG, "messages not read: " + type, e);
		}
	}

	private void save(String type) {
		// Before initialize there is no files directory to write to, so nothing is saved.
		if (context == null) {
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(type)))) {
			out.writeObject(messages.get(type));
		} catch (IOException e) {
			Log.d(TAG, "messages not saved: " + type, e);
		}
	}
}
