/*
 * Shows the artist's photos in a ZoomGallery, loaded by NewsTask through query_Photolist for
 * UiCommon.ARTIST_ID. It opens at the photo whose vid equals id, which comes from saved state or
 * the "photoid" intent extra. Selecting a photo updates id, the "n/total" counter and UiCommon's
 * position. Tapping a photo toggles between zoom mode with the title hidden and normal view. The
 * right button starts a download of the current photo through SCommon, the menu opens help or
 * reloads without the cache, and onActivityResult sets a returned bitmap as wallpaper.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Photo;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.PhotoAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.control.LoadingDialog;
import com.torvira.control.OnPageChangeingListener;
import com.torvira.control.RemoteImageView;
import com.torvira.control.ZoomGallery;
import com.torvira.jinsha1.R;

public class PhotoActivity extends ExActivity {
	private ZoomGallery mGallery;
	/**
	 * Vid of the current photo, or -1 when none; it is kept across recreation under "photoid".
	 */
	private int id = -1;
	private TextView txtStepCount;
	private RelativeLayout titleLayout;
	/**
	 * When true, the next tap enters zoom mode. Each tap flips it, and the page-change callback
	 * resets it.
	 */
	private boolean FullScreen = true;
	private ImageView photoLeft, phontRight;

	private void AddGalleryClickEvent(Gallery gallery) {

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Photo photo = (Photo) parent.getItemAtPosition(position);
				PhotoActivity.this.id = photo.getVid();
				final RemoteImageView riv = (RemoteImageView) v
						.findViewById(R.id.imgphoto);
				// For example, the first tap zooms in and leaves FullScreen false, and the second
				// tap zooms out and sets it back to true.
				if (FullScreen) {
					titleLayout.setVisibility(View.GONE);
					if (riv != null) {
						riv.setZoomMode(true);
						riv.setOnPageChangeingListener(new OnPageChangeingListener() {
							@Override
							public void OnPageChangeing(boolean isSubtraction) {
								// Moves one photo back or forward unless already at that end, then
								// leaves zoom mode and detaches this listener.
								if (isSubtraction) {
									if (mGallery.getSelectedItemPosition() > 0) {
										mGallery.setSelection(mGallery
												.getSelectedItemPosition() - 1, true);
									}
								} else if (mGallery.getSelectedItemPosition() + 1 < mGallery
										.getCount()) {
									mGallery.setSelection(mGallery
											.getSelectedItemPosition() + 1, true);
								}
								// Set here without a later flip, so after a page change the next
								// tap zooms again.
								FullScreen = true;
								titleLayout.setVisibility(View.VISIBLE);
								if (riv != null) {
									riv.setZoomMode(false);
									riv.setOnPageChangeingListener(null);
								}

							}
						});
					}
				} else {
					titleLayout.setVisibility(View.VISIBLE);
					if (riv != null) {
						riv.setZoomMode(false);
						riv.setOnPageChangeingListener(null);
					}

				}
				FullScreen = !FullScreen;
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				Photo photo = (Photo) parent.getItemAtPosition(position);
				PhotoActivity.this.id = photo.getVid();
				// Position is 0-based, while the counter and the stored value are 1-based: the
				// third of 10 photos shows "3/10" and stores 3.
				txtStepCount.setText(String.valueOf(position + 1) + "/"
						+ String.valueOf(UiCommon.INSTANCE.getCount()));
				UiCommon.INSTANCE.setPosition(position + 1);
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	// 加入訊息响应事件
	private void addMessageHandler() {
		// Only passes messages to the default handling.
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only request PHOTO_PICKED_WITH_DATA carrying a "data" bitmap is handled. An exception
		// is only logged and shows no tip.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UiCommon.PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					try{
					Bitmap mBitmap = data.getParcelableExtra("data");
					if (mBitmap != null) {
						setWallpaper(mBitmap);

						// Recycled once setWallpaper has used it, since nothing else keeps the
						// bitmap.
						if (!mBitmap.isRecycled()) {
							mBitmap.recycle();
						}
						UiCommon.INSTANCE.showTip(R.string.wallPapter_ok);
					} else {
						UiCommon.INSTANCE.showTip(R.string.get_data_fail);
					}}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		// 加入訊息响应事件
		addMessageHandler();
		// Saved state takes precedence over intent extras; with neither, id stays -1 and no photo
		// is chosen by vid.
		if (savedInstanceState != null) {
			id = savedInstanceState.getInt("photoid");
		} else {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				id = bundle.getInt("photoid");
			}
		}
		mGallery = (ZoomGallery) findViewById(R.id.galArtistPhoto);
		if (mGallery != null) {
			mGallery.setSpacing(0);
			AddGalleryClickEvent(mGallery);
			// callbackDuringFling the selection changed listener to be called
			// during a fling.
			mGallery.setCallbackDuringFling(false);
			mGallery.setImageViewResId(R.id.imgphoto);
		}
		photoLeft = (ImageView) findViewById(R.id.photoLeft);
		photoLeft.setOnClickListener(new BackListener());
		phontRight = (ImageView) findViewById(R.id.phontRight);
		phontRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Turns the stored 1-based position back into a 0-based index, and 0 stays 0.
				int position = UiCommon.INSTANCE.getPosition();
				if (position > 0) {
					position = position - 1;
				}

				SpinnerAdapter s = mGallery.getAdapter();
				Photo photo = null;
				if (s != null) {
					PhotoAdapter p = (PhotoAdapter) s;
					Object obj = p.getItem(position);
					if (obj != null) {
						photo = (Photo) obj;
					}
				}
				if (photo != null) {
					String strPicName, strPicFullPath;
					strPicName = photo.getVid() + ".jpg";
					// For example, vid 42 gives PIC_BASEPATH + "/42.jpg".
					strPicFullPath = UiCommon.PIC_BASEPATH + "/" + strPicName;
					UiCommon.INSTANCE.setPhoto(photo);
					// A download starts only while the flag is false, and the flag is set before
					// the download starts.
					if (!UiCommon.INSTANCE.isDialogIsClick()) {
						UiCommon.INSTANCE.setDialogIsClick(true);
						// 开始显示图片
						SCommon.INSTANCE.downPicOnClick(PhotoActivity.this,
								photo, strPicFullPath, mGallery);
					}
				}

			}
		});

		txtStepCount = (TextView) findViewById(R.id.txtStepCount);
		titleLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
		// Registering a listener makes the title bar clickable, so taps on it are consumed there.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		// The first load may use the cache; the refresh menu item passes false.
		new NewsTask(true, this, R.string.get_data_loading,
				R.string.get_data_fail).execute();

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 创建菜单布局
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.main_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// 菜单点击事件的处理
		if (item.getItemId() == R.id.toHelp) {
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HELP, null);

		} else if (item.getItemId() == R.id.toRefresh) {
			new NewsTask(false, this, R.string.get_data_loading,
					R.string.get_data_fail).execute();
		}
		return true;
	}

	public class NewsTask extends LoadingDialog<Void, ArtistPhoto> {
		private boolean needCache = true;
		/**
		 * Index of the photo whose vid equals id, or -1 when there is no match.
		 */
		private int pos = -1;

		public NewsTask(boolean needCache, Activity activity, int loadingId,
				int errorTipId) {
			super(activity, loadingId, errorTipId);
			this.needCache = needCache;
		}

		 @Override
		public ArtistPhoto doInBackground(Void... arg0) {
			ArtistPhoto ap = ApplicationContext.getInstance().getApiManager()
					.query_Photolist(UiCommon.ARTIST_ID, -1, -1, -1, -1,
							needCache);
			// The first match wins. With id -1 or a null result, no search runs.
			if (id != -1 && ap != null) {
				Photo[] photos = ap.getPhotos();
				int len = photos.length;
				for (int i = 0; i < len; i++) {
					if (photos[i].getVid() == id) {
						pos = i;
						 return ap;
					}
				}
			}
			return ap;
		}

		 @Override
		public void doStuffWithResult(ArtistPhoto result) {
			PhotoAdapter photoAdapter;
			if (result != null) {
				Photo[] photos = result.getPhotos();
				photoAdapter = new PhotoAdapter(PhotoActivity.this);
				photoAdapter.setList(photos);
				mGallery.setAdapter(photoAdapter);
				UiCommon.INSTANCE.setCount(photos.length);
				// Selects UiCommon's stored photo position first, then replaces it with pos when
				// the requested vid was found.
				mGallery.setSelection(UiCommon.INSTANCE.getPhotoPosition());
				if (pos != -1) {
					mGallery.setSelection(pos);
				}
			} else {
				// On a null result, the failure tip appears only when checkNetworkDialog returns
				// false.
				if (!BaseCommon.INSTANCE.checkNetworkDialog(PhotoActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}

			}

		}
	}

	public void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putInt("photoid", id);
		}
		super.onSaveInstanceState(outState);
	}

	// 加入按钮事件
	class BackListener implements View.OnClickListener {
		public void onClick(View clickView) {
			finish();
		}
	}
}
