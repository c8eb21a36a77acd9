package com.torvira.comm.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOutInfo;
import com.torvira.comm.activity.PayTypeListActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The pay-type list as SCommon.payGoods opens it: a song's goods and their bundle into
 * PayManager.InitSelf.
 */
public class PayLists {

	/** a song's goods at 2.0, with the channels' product ids for pay type number outIds[i][0] */
	public static Goods goods(int id, String name, String[]... outIds) {
		ArrayList<GoodsOutInfo> outlist = new ArrayList<GoodsOutInfo>();
		for (String[] o : outIds) {
			GoodsOutInfo out = new GoodsOutInfo();
			out.setPayType(Integer.parseInt(o[0]));
			out.setOutid(o[1]);
			outlist.add(out);
		}
		GoodsInfo info = new GoodsInfo();
		info.setType(1);
		info.setPrice("2.0");
		info.setOutlist(outlist);
		ArrayList<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		infos.add(info);
		Goods goods = new Goods();
		goods.setId(id);
		goods.setName(name);
		goods.setSynopsis("单曲下载");
		goods.setGoodsInfo(infos);
		return goods;
	}

	/** the bundle of SCommon.payGoods for song objId of user 1001 into InitSelf; the list it opens */
	public static PayTypeListActivity open(PayManager manager, Goods goods, int objId, String payTypes) {
		Bundle bundle = new Bundle();
		bundle.putLong("PUID", 1001);
		bundle.putInt("CID", 23);
		bundle.putSerializable("GOODS", goods);
		bundle.putInt("APPID", 23);
		// DataParseDAO keeps the first key and id it is given: the app's
		bundle.putString("T_KEY", "YOUR_API_KEY");
		bundle.putString("T_ID", "YOUR_PARTNER_ID");
		bundle.putInt("OBJ_ID", objId);
		bundle.putInt("OBJ_TYPE", 1);
		bundle.putInt("PAY_CLIENT", 0);
		bundle.putString("PAY_INT_STR", payTypes);
		Activity song = Robolectric.buildActivity(Activity.class).setup().get();
		manager.InitSelf(song, bundle);
		return Robolectric.buildActivity(PayTypeListActivity.class, shadowOf(song).getNextStartedActivity()).setup().get();
	}
}
