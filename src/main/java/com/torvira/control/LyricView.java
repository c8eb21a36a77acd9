/*
 * Displays timed lyrics centred on the current line. loadLyric reads an LRC file into lines sorted
 * by time, updateLyric picks the last line whose time has been reached, and onDraw lays out the
 * rows around it. A vertical drag shifts the rows. Releasing after more than half a row reports
 * the time of the line that lands in the current line's place to the OnProgressChangeListener.
 */
package com.torvira.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torvira.jinsha1.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词显示: 读LRC文件, 按播放位置(毫秒)突出当前行; 上下拖动歌词后通知拖到的那一行的时间
 */
public class LyricView extends View {

	/** 正在搜索歌词 */
	public static final int LYRIC_STATE_SEARCH = 1;
	/** 显示歌词 */
	private static final int LYRIC_STATE_NORMAL = 0;
	/** 没有歌词 */
	private static final int LYRIC_STATE_NONE = 2;

	/**
	 * Minutes, seconds and an optional fraction after "." or ":", e.g. [01:30.50].
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	/**
	 * Sorted by time after each load; a line with several tags appears once per tag.
	 */
	private final List<Line> lines = new ArrayList<Line>();
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint afterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state = LYRIC_STATE_NONE;
	/**
	 * Index into lines of the highlighted row; -1 before the first tagged time or when there are
	 * no lyrics.
	 */
	private int current = -1;
	/** 行高, 0时取选中行字高的1.6倍 */
	private float rowHeight;
	/** 当前行的纵坐标, 负数为居中 */
	private float startPosition = -1;
	private float dragStartY;
	/**
	 * Vertical distance of the current drag, added to every row while dragging and reset on
	 * release.
	 */
	private float dragOffset;
	private boolean dragging;
	private OnProgressChangeListener progressListener;

	/**
	 * Ordered by time alone; Collections.sort is stable, so lines with the same time keep their
	 * file order.
	 */
	private static class Line implements Comparable<Line> {
		final int time;
		final String text;

		Line(int time, String text) {
			this.time = time;
			this.text = text;
		}

		@Override
		public int compareTo(Line o) {
			return time < o.time ? -1 : (time == o.time ? 0 : 1);
		}
	}

	public LyricView(Context context) {
		this(context, null);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (Paint p : new Paint[] { normalPaint, selectPaint, afterPaint }) {
			p.setTextAlign(Paint.Align.CENTER);
		}
		normalPaint.setColor(Color.GRAY);
		afterPaint.setColor(Color.GRAY);
		selectPaint.setColor(Color.WHITE);
		// Defaults in sp, set before the XML attributes are read so any attribute can override
		// them.
		setNormalFontSize(16);
		setSelectFontSize(18);
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_torvira_control_LyricView);
		readAppearance(a.getResourceId(R.styleable.com_torvira_control_LyricView_normalAppearance, 0), normalPaint);
		readAppearance(a.getResourceId(R.styleable.com_torvira_control_LyricView_selectAppearance, 0), selectPaint);
		// The already-sung colour shares the normal size and takes the normal colour unless
		// normalAfterColor is set.
		afterPaint.setTextSize(normalPaint.getTextSize());
		afterPaint.setColor(a.getColor(R.styleable.com_torvira_control_LyricView_normalAfterColor, normalPaint.getColor()));
		// Absent attributes keep 0 and -1, meaning a derived row height and vertical centring.
		rowHeight = a.getDimension(R.styleable.com_torvira_control_LyricView_rowheight, rowHeight);
		startPosition = a.getDimension(R.styleable.com_torvira_control_LyricView_startPosition, startPosition);
		a.recycle();
	}

	private void readAppearance(int style, Paint p) {
		// 0 means the attribute was not set, and the paint keeps its defaults.
		if (style == 0) {
			return;
		}
		TypedArray ta = getContext().obtainStyledAttributes(style,
				new int[] { android.R.attr.textSize, android.R.attr.textColor });
		// Indices follow the order of the attribute array above: 0 is textSize, 1 is textColor.
		p.setTextSize(ta.getDimension(0, p.getTextSize()));
		p.setColor(ta.getColor(1, p.getColor()));
		ta.recycle();
	}

	private float sp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
	}

	/**
	 * 读歌词文件; 文件不存在或没有歌词行时返回false
	 */
	public boolean loadLyric(String lrcPath) {
		return loadLyric(lrcPath, 0);
	}

	/**
	 * 读歌词文件并定位到position(毫秒)
	 */
	public boolean loadLyric(String lrcPath, int position) {
		// Old lines are dropped first, so a missing file or a read error leaves the view with no
		// lyrics.
		lines.clear();
		current = -1;
		File f = lrcPath == null ? null : new File(lrcPath);
		if (f != null && f.isFile()) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String s;
				while ((s = in.readLine()) != null) {
					parseLine(s);
				}
			} catch (IOException e) {
				// A read error discards the lines parsed so far instead of showing part of the
				// file.
				lines.clear();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing left to do
					}
				}
			}
		}
		// Needed because a multi-tag line adds entries out of order, and updateLyric relies on
		// ascending times.
		Collections.sort(lines);
		state = lines.isEmpty() ? LYRIC_STATE_NONE : LYRIC_STATE_NORMAL;
		updateLyric(position);
		invalidate();
		return !lines.isEmpty();
	}

	/** 一行可带多个时间标签, 如 [00:12.00][01:30.50]歌词 */
	private void parseLine(String s) {
		Matcher m = TIME_TAG.matcher(s);
		List<Integer> times = new ArrayList<Integer>();
		int end = 0;
		// Only tags directly at the start, back to back, count; a tag after text ends the scan and
		// stays in the text, and a line without a leading tag adds nothing.
		while (m.find() && m.start() == end) {
			// E.g. [01:30.50] gives (1 × 60 + 30) × 1000 = 90000.
			int ms = (Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000;
			if (m.group(3) != null) {
				// The fraction is padded to milliseconds, so "50" and "5" both become "500",
				// giving 90500 above; longer fractions are cut to three digits.
				String frac = (m.group(3) + "00").substring(0, 3);
				ms += Integer.parseInt(frac);
			}
			times.add(ms);
			end = m.end();
		}
		String text = s.substring(end).trim();
		for (int t : times) {
			lines.add(new Line(t, text));
		}
	}

	/**
	 * 按播放位置(毫秒)选中当前行: 时间不大于position的最后一行
	 */
	public void updateLyric(int position) {
		int idx = -1;
		// Stops at the first later line, relying on sorted times; with lines at 0, 12500 and
		// 90500, position 20000 selects index 1.
		for (int i = 0; i < lines.size() && lines.get(i).time <= position; i++) {
			idx = i;
		}
		// Redraws only when the line changes, so calling this on every position tick costs little.
		if (idx != current) {
			current = idx;
			invalidate();
		}
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public void setNormalColor(int color) {
		normalPaint.setColor(color);
		invalidate();
	}

	public void setSelectColor(int color) {
		selectPaint.setColor(color);
		invalidate();
	}

	public void setNormalAfterColor(int color) {
		afterPaint.setColor(color);
		invalidate();
	}

	/**
	 * @param size 字号(sp)
	 */
	public void setNormalFontSize(int size) {
		normalPaint.setTextSize(sp(size));
		afterPaint.setTextSize(sp(size));
		invalidate();
	}

	public void setSelectFontSize(int size) {
		selectPaint.setTextSize(sp(size));
		invalidate();
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		progressListener = listener;
	}

	private float rowHeight() {
		// E.g. an 18 px select size gives 28.8 px rows.
		return rowHeight > 0 ? rowHeight : selectPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		// A negative startPosition centres the current line vertically.
		float cy = startPosition >= 0 ? startPosition : getHeight() / 2f;
		if (state != LYRIC_STATE_NORMAL || lines.isEmpty()) {
			canvas.drawText(state == LYRIC_STATE_SEARCH ? "正在搜索歌词…" : "暂无歌词", x, cy, selectPaint);
			return;
		}
		float rowHeight = rowHeight();
		int center = Math.max(current, 0);
		for (int i = 0; i < lines.size(); i++) {
			float y = cy + (i - center) * rowHeight + dragOffset;
			// Rows more than one row height outside the view are skipped.
			if (y < -rowHeight || y > getHeight() + rowHeight) {
				continue;
			}
			// Lines above the current one use afterPaint, and lines below it use normalPaint.
			Paint p = i == current ? selectPaint : (i < current ? afterPaint : normalPaint);
			canvas.drawText(lines.get(i).text, x, y, p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != LYRIC_STATE_NORMAL || lines.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragOffset = 0;
			dragging = false;
			// ACTION_DOWN must be consumed for the view to receive the following move and up
			// events.
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset = event.getY() - dragStartY;
			// Once a drag passes half a row, it stays a drag even if the finger comes back.
			dragging = dragging || Math.abs(dragOffset) > rowHeight() / 2;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// the line dragged to the current line's place is the new position
				int moved = Math.round(-dragOffset / rowHeight());
				// Clamped to the first and last line.
				int idx = Math.max(0, Math.min(lines.size() - 1, Math.max(current, 0) + moved));
				// The highlight moves at once; the next updateLyric call replaces it with the
				// played position.
				current = idx;
				if (progressListener != null) {
					progressListener.onProgressChange(lines.get(idx).time);
				}
			}
			// A tap or a small move ends here without any seek.
			dragOffset = 0;
			dragging = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			dragging = false;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
