/*
 * Lets the user create a new collection tag from tracks in the user's favourites. The favourites
 * load in the background on the first resume, and again after a load cancelled in onPause, into a
 * list where tapping a row toggles its selection. Confirming checks the typed name, joins the
 * selected track ids and refuses a name already among the tags cached in UiCommon before handing
 * the new tag to SCommon.addNewCollect. The TagsItem from the starting Intent or saved state
 * supplies the track count used to correct the global collection count, and a
 * MSG_NEWCOLLECT_REFRESH message closes the screen.
 */
package com.torvira.artist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.api.Get2Api;
import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;
import com.torvira.api.bean.TagsItem;
import com.torvira.artist.ApplicationContext;
import com.torvira.artist.adapter.CollectionAddLableAdapter;
import com.torvira.artist.util.ExActivity;
import com.torvira.artist.util.FontColor;
import com.torvira.artist.util.SCommon;
import com.torvira.artist.util.UiCommon;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.WSError;
import com.torvira.control.LoadingDialog;
import com.torvira.control.TextImageView;
import com.torvira.jinsha1.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 修改收藏
 * 
 */
public class CollectionAddLableActivity extends ExActivity {
	
	/**
	 * True until a load task is started; onPause sets it back when it cancels a running load.
	 */
	private boolean firstLoad = true;
	private ImageView coll_backList;
	private TextImageView coll_lable_sure;
	private EditText coll_add_lable_et;
	private ListView coll_add_lable_lv;
	private CollectionAddLableAdapter adapter;
	/**
	 * Tag received under the key "TagsItem"; its track count is compared with the loaded
	 * favourites.
	 */
	private TagsItem tagsitem;
	private TextView add_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_add_lable_act);
		addControlEvent();
		addMsgEvent();
		
		// A fresh start reads the tag from the Intent extras; a recreated screen reads it from the
		// state written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			tagsitem =(TagsItem) extras.getSerializable("TagsItem");
		} else {
			tagsitem =(TagsItem) savedInstanceState.getSerializable("TagsItem");
		}
		
		// The collection screen reads this flag on its next resume and refreshes its list instead
		// of reopening itself.
		UiCommon.INSTANCE.setDontNewMore(true);
	}
	/**
	 * 异步操作对象
	 */
	private AsyncTask<Void, WSError, ArrayList<CollectTrack>> loadTask = null;

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled load leaves no adapter, so firstLoad is reset and the next resume loads
		// again.
		if (loadTask != null &&
				loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			firstLoad = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a finished load, later resumes do nothing, so the rows keep their selection.
		if (firstLoad) {
			loadTask = new LoadChapterTask(this, R.string.get_data_loading,
					R.string.get_data_fail).execute((Void) null);
			firstLoad = false;
		} 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// The tag is stored under the same key onCreate reads back.
			outState.putSerializable("TagsItem", tagsitem);
		}
		super.onSaveInstanceState(outState);
	}


	/**
	 * 绑定控件Events
	 */
	private void addControlEvent() {
		add_title = (TextView) findViewById(R.id.add_title);
		add_title.setTextColor(Color.parseColor(FontColor.TITLE_FONTCOLOR));
		
		coll_add_lable_lv = (ListView) findViewById(R.id.collection_add_lable_lv);
		coll_add_lable_lv.setDividerHeight(0);
		coll_add_lable_lv
				.setOnItemClickListener(new collAddLableOnitemClickListen());
		coll_add_lable_et = (EditText) findViewById(R.id.coll_add_lable_tag);
		
		coll_backList = (ImageView) findViewById(R.id.coll_add_lable_back);
		coll_backList.setOnClickListener(new btnBackcompile());
		
		coll_lable_sure = (TextImageView) findViewById(R.id.coll_add_lable_over);
		coll_lable_sure.setTextSize(13);
		coll_lable_sure.setTextColor(Color.parseColor(FontColor.BTN_FONTCOLOR));
		
		coll_lable_sure.setOnClickListener(new btnSure());
	}

	/**
	 * 消息处理函数.
	 */
	private void addMsgEvent() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// A message with what MSG_NEWCOLLECT_REFRESH closes this screen.
					case UiCommon.MSG_NEWCOLLECT_REFRESH:
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 标签编辑状态监听
	 * 
	 */
	class collAddLableOnitemClickListen implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The keyboard is hidden first; isEdit flips between 1 and 0, any other value is left
			// unchanged, and the redraw shows the result.
			UiCommon.INSTANCE.hideSoftInput(CollectionAddLableActivity.this, coll_add_lable_lv);
			CollectTrack item = adapter.getList().get(pos);
			if(item.getIsEdit() == 1){
				item.setIsEdit(0);
			}else if(item.getIsEdit() == 0){
				item.setIsEdit(1);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 异步加载收藏列表
	 */
	private class LoadChapterTask extends
			LoadingDialog<Void, ArrayList<CollectTrack>> {
		public LoadChapterTask(Activity context, int loadResStringId,
				int failResStringId) {
			super(context, loadResStringId, failResStringId);
		}

		@Override
		public ArrayList<CollectTrack> doInBackground(Void... result) {
			ArrayList<CollectTrack> list = null;

			Get2Api server = ApplicationContext.getInstance().getApiManager();

			try {
				CollectItem items = server.getFavList(false,UiCommon.INSTANCE
						.getPuid(), "0");
				if(items!=null)
				{
					if(items.getCode()==1){
						ArrayList<Collect> coll = items.getColl_list();
						if(coll!=null){
							// Only the first collection's tracks are shown.
							list = coll.get(0).getTracks();
							// When the favourites count differs from the tag's, the global count
							// is corrected by the difference: a global 10 with the tag at 4 and 6
							// loaded tracks becomes 12.
							if (tagsitem.getTrkNum()!= list.size()) {
								UiCommon.INSTANCE.setCollNum(UiCommon.INSTANCE.getCollNum()-tagsitem.getTrkNum()+list.size());
							}
						}
					}else{
						UiCommon.INSTANCE.showTip(items.getMsg()+",出错啦^0^!");
					}
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return list;
		}

		@Override
		public void doStuffWithResult(ArrayList<CollectTrack> list) {
			// An empty but non-null list still gets an adapter; only null leads to the network
			// check and tip.
			if (list != null) {
				adapter = new CollectionAddLableAdapter(CollectionAddLableActivity.this);
				adapter.setList(list);
				coll_add_lable_lv.setAdapter(adapter);
			} else {
				if (!BaseCommon.INSTANCE.checkNetworkDialog(CollectionAddLableActivity.this)) {
					UiCommon.INSTANCE.showTip(R.string.get_data_fail);
				}
			}
		}
	}

	/**完成
	 * 
	 */
	private class btnSure implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String tagName = coll_add_lable_et.getText().toString().trim();
			// Empty text or the placeholder text "输入标签名" counts as no name.
			if (tagName.trim().equalsIgnoreCase("") || tagName.trim().equalsIgnoreCase("输入标签名")) {
				UiCommon.INSTANCE.showTip(R.string.collection_add_lable_et_fail);
			}else {
				// UiCommon.startCheck tests the name against a pattern of ASCII letters, digits,
				// underscore and CJK ideographs from U+4E00 to U+9FA5.
				if(!UiCommon.INSTANCE.startCheck("[a-zA-Z_0-9[\u4e00-\u9fa5]]+", tagName.trim())){
					UiCommon.INSTANCE.showTip(R.string.TagNameError);
				}else{
					String tracks="";
					ArrayList<String> list12530= new ArrayList<String>(0);
					try {
						int c=0;

						// Selected rows have isEdit 1; each track id loses its hyphens and is
						// comma-joined, so ids a-1 and b-2 give "a1,b2", while the getTrack12530
						// values, also without hyphens, go into list12530 in the same order; c
						// counts the selected rows.
						Iterator<CollectTrack> list= adapter.getList().iterator();
						while (list.hasNext()) {
							CollectTrack o = list.next();
							if (o.getIsEdit() == 1) {
								String trackid=o.getTrackid().replace("-", "");
								if(c==0){
									tracks=trackid;
									c++;
								}else{
									tracks+=","+trackid;
									c++;
								}
								list12530.add(o.getTrack12530().replace("-", ""));
							}
						}	
						// With at least one selected track, the name is compared with every cached
						// tag; a match shows an alert and nothing is sent.
						if(c!=0){	
							ArrayList<TagsItem> tag = UiCommon.INSTANCE.getTagsItems();
							int size = tag.size();
							boolean bResultFlag = true;

							for(int index = 0 ; index < size ; index++)
							{
								TagsItem item = tag.get(index);
								// The duplicate check compares the trimmed text exactly and is
								// case-sensitive against the cached tag names.
								if(item.getName().equals(tagName))
								{
									bResultFlag = false;
									break;
								}
							}
							
							if(bResultFlag)
							{
								SCommon.INSTANCE.addNewCollect(tagName, tracks, list12530);
							}
							else
							{
								SCommon.INSTANCE.alert(CollectionAddLableActivity.this, R.string.TagNameExsit);
							}
							
						}else{
							// No selected track only shows a tip and sends nothing.
							UiCommon.INSTANCE.showTip("请选择歌曲...");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}

	/**返回
	 * 
	 */
	private class btnBackcompile implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hides the keyboard and closes the screen without creating a tag.
			UiCommon.INSTANCE.hideSoftInput(CollectionAddLableActivity.this, coll_backList);
			CollectionAddLableActivity.this.finish();
		}
	}
}
