/*
 * Keeps a delivery rule level (0 to 4, or -1 when nothing is stored) and two delivery timestamps
 * in private shared preferences, loading them once in the constructor. dispatchRule picks a path
 * from the loaded rule: it confirms a normal rule at once, replaces an unknown rule with the
 * default, or, for rule 0 older than 30 days, asks the server for a new rule before confirming.
 * Each path that confirms goes through confirmRule, which sets the flag and notifies the
 * PayRequestData passed in. The day and week checks compare the stored delivery times with the
 * clock, and the save methods stamp and persist them.
 */
package com.nd.commplatform.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.stats.request.DeliverRuleRequest;

public class DeliverRuleManager {
	public static final int RULE_NONE = 0;
	public static final int RULE_LEVEL_1 = 1;
	public static final int RULE_LEVEL_2 = 2;
	public static final int RULE_LEVEL_3 = 3;
	public static final int RULE_LEVEL_4 = 4;
	public static final int RULE_UNKNOWN = -1;
	/**
	 * Level 3 is what onUnknownRule stores when no rule has been saved yet.
	 */
	public static final int RULE_DEFAULT = RULE_LEVEL_3;
	private static final String TAG = "NdDeliverRuleManager";
	private static final String PREF_NAME = "Nd_Commplatform_Deliever_Rule_Pref";

	private static final String KEY_RULE_VALUE = "Rule_Val";
	private static final String KEY_DELIVER_TIME1 = "Rule_Deliever_Time1";
	private static final String KEY_DELIVER_TIME2 = "Rule_Deliever_Time2";
	private static final String KEY_RULE_TIME = "Rule_Time";
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

	/**
	 * Time the rule was last persisted; for rule 0 it drives the 30-day timeout in
	 * isNoneRuleTimeout.
	 */
	private long lastRuleTime = 0;
	private long deliverTime1 = 0;
	private long deliverTime2 = 0;
	private int rule = RULE_DEFAULT;
	private Context context;
	private PayRequestData actionToProcess;
	/**
	 * Set by confirmRule and by applyRule when the value really changes; nothing resets it.
	 */
	private boolean isRuleChanged = false;

	public DeliverRuleManager(Context context, PayRequestData actionToProcess) {
		this.context = context.getApplicationContext();
		this.actionToProcess = actionToProcess;
		loadPreferences();
	}

	public void dispatchRule() {
		int ruleVal = getRule();
		if (ruleVal == RULE_UNKNOWN) {
			onUnknownRule();
		}
		else if (ruleVal == RULE_NONE) {
			checkNoneRule();
		}
		else {
			onNormalRule();
		}
	}

	public int parseRule(String ruleString) {
		try {
			// For example "2" gives 2 and "9" is normalised to 4, while "abc" throws and returns
			// -1, leaving the stored rule untouched; the final return reads the field, because
			// this local ends with the try block.
			int rule = Integer.valueOf(ruleString);
			rule = applyRule(rule);
		}
		catch (Exception e) {
			e.printStackTrace();
			return RULE_UNKNOWN;
		}
		return rule;
	}

	public void confirmRule() {
		isRuleChanged = true;
		Log.v(TAG, "Confirmed Rule:" + rule);

		// The flag is set before the listener runs, so the listener already sees isRuleChanged as
		// true.
		actionToProcess.onRuleConfirmed();
	}

	public boolean isDeliver1DayElapsed() {
		long now = System.currentTimeMillis();
		return isDayElapsed(deliverTime1, now);
	}

	public boolean isDeliver1WeekElapsed() {
		long now = System.currentTimeMillis();
		return isWeekElapsed(deliverTime1, now);
	}

	public void saveDeliverTime1() {
		deliverTime1 = System.currentTimeMillis();
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(KEY_DELIVER_TIME1, deliverTime1);
		edit.commit();
	}

	public boolean isDeliver2DayElapsed() {
		long now = System.currentTimeMillis();
		return isDayElapsed(deliverTime2, now);
	}

	public boolean isDeliver2WeekElapsed() {
		long now = System.currentTimeMillis();
		return isWeekElapsed(deliverTime2, now);
	}

	public void saveDeliverTime2() {
		deliverTime2 = System.currentTimeMillis();
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(KEY_DELIVER_TIME2, deliverTime2);
		edit.commit();
	}

	public boolean isRuleChanged() {
		return isRuleChanged;
	}

	public int getRule() {
		return rule;
	}

	private void loadPreferences() {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// A missing key yields RULE_UNKNOWN, which sends dispatchRule to onUnknownRule.
		rule = prefs.getInt(KEY_RULE_VALUE, RULE_UNKNOWN);
		Log.v(TAG, "Preference Rule:" + rule);

		lastRuleTime = prefs.getLong(KEY_RULE_TIME, 0);
		lastRuleTime = clampTimestamp(lastRuleTime);
		deliverTime1 = prefs.getLong(KEY_DELIVER_TIME1, 0);
		deliverTime1 = clampTimestamp(deliverTime1);
		deliverTime2 = prefs.getLong(KEY_DELIVER_TIME2, 0);
		deliverTime2 = clampTimestamp(deliverTime2);
	}

	// a timestamp lying in the future is moved back to 31 days before now
	private static long clampTimestamp(long time) {
		long now = System.currentTimeMillis();
		if (now < time) {
			long month = 31L * 24 * 60 * 60 * 1000;
			time = now - month;
			// Clamping never produces a negative time; it floors at 0.
			if (time < 0) {
				time = 0;
			}
		}
		return time;
	}

	private void checkNoneRule() {
		if (isNoneRuleTimeout()) {
			Log.v(TAG, "None rule timeout.");

			requestRuleFromServer();
		}
		else {
			Log.v(TAG, "None rule confirmed.");

			confirmRule();
		}
	}

	private boolean isNoneRuleTimeout() {
		long now = System.currentTimeMillis();
		return isDaysElapsed(lastRuleTime, now, 30);
	}

	private void onNormalRule() {
		Log.v(TAG, "Normal rule confirmed.");

		confirmRule();
	}

	private void onUnknownRule() {
		Log.v(TAG, "Unknown rule confirmed.");

		setRule(RULE_DEFAULT);
		// With the times at 0, every day and week check returns true at once, because now minus 0
		// exceeds any of those spans.
		deliverTime1 = 0;
		deliverTime2 = 0;
		confirmRule();
	}

	private void requestRuleFromServer() {
		DeliverRuleRequest command = new DeliverRuleRequest();
		NdCallbackListener<String> action = new NdCallbackListener<String>() {

			@Override
			public void callback(int code, String retData) {
				// Only success with a non-null body confirms. A failed fetch confirms nothing, and
				// an unparsable body still confirms, with the rule unchanged.
				if (code == 0) {
					try {
						if (retData != null) {
							parseRule(retData);

							confirmRule();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		};
		command.fetchDeliverRule(context, action);
	}

	private int applyRule(int rule) {
		int newRule = normalizeRule(rule);

		// The new value is persisted only when it differs, so lastRuleTime is refreshed only on a
		// real change.
		if (this.rule != newRule) {
			this.rule = newRule;
			isRuleChanged = true;
			Log.v(TAG, "Rule change to :" + this.rule);

			persistRuleState();
		}
		return this.rule;
	}

	private static int normalizeRule(int rule) {
		int newRule;
		switch (rule) {
		case RULE_NONE:
		case RULE_LEVEL_1:
		case RULE_LEVEL_2:
		case RULE_LEVEL_3:
		case RULE_LEVEL_4:
			newRule = rule;
			break;
		default:
			// Any value outside 0 to 4, such as 7 or -1, becomes level 4.
			newRule = RULE_LEVEL_4;
			break;
		}
		return newRule;
	}

	private static boolean isDayElapsed(long lastDeliverTime, long now) {

		return isDaysElapsed(lastDeliverTime, now, 1);
	}

	private static boolean isDaysElapsed(long then, long now, int days) {
		long offset = now - then;
		// For example, with then equal to now minus 86,400,000 and days 1 the result is true; one
		// millisecond less gives false.
		return offset >= days * ONE_DAY_MILLIS;
	}

	private static boolean isWeekElapsed(long then, long now) {
		return isDaysElapsed(then, now, 7);
	}

	private void setRule(int rule) {
		this.rule = rule;
		persistRuleState();
	}

	private void persistRuleState() {
		// The time and the rule are written in one commit, so they stay paired.
		lastRuleTime = System.currentTimeMillis();
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(KEY_RULE_VALUE, rule);
		edit.putLong(KEY_RULE_TIME, lastRuleTime);
		edit.commit();
	}

	public boolean isRuleConfirmedNone() {
		// This is true only once rule 0 has been confirmed or applied during this manager's life.
		return this.isRuleChanged && this.rule == RULE_NONE;
	}
}
