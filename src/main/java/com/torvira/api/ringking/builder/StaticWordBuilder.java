/*
 * Turns a JSON response into a StaticWordItem. Code and msg are copied whenever present, but the
 * data block (key, list_count and the list of StaticWord entries) is read only when code equals 1.
 * Each list entry's name is DES-decrypted with the key from the same data block, so the key has to
 * be read before the list is walked.
 */
package com.torvira.api.ringking.builder;

import android.text.TextUtils;

import com.torvira.api.DesDecode.DES;
import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.StaticWord;
import com.torvira.api.bean.StaticWordItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticWordBuilder extends JSONBuilder {

	@Override
	public StaticWordItem build(JSONObject jsonObj) throws JSONException {
		StaticWordItem item = new StaticWordItem();
		// Stays empty when data has no key, and then every entry keeps its code but its name is
		// skipped rather than decrypted.
		String deskey = "";

		if (!jsonObj.isNull("code")) {
			item.setCode(jsonObj.getInt("code"));
		}
		if (!jsonObj.isNull("msg")) {
			item.setMsg(jsonObj.getString("msg"));
		}

		// Any other code, such as 0, returns an item with only code and msg set and no list.
		if (!jsonObj.isNull("code") && jsonObj.getInt("code") == 1) {
			if (!jsonObj.isNull("data")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				if (!dataObj.isNull("key")) {
					item.setKey(dataObj.getString("key"));
					deskey = dataObj.getString("key");
				}
				if (!dataObj.isNull("list_count")) {
					item.setList_count(dataObj.getInt("list_count"));
				}

				if (!dataObj.isNull("list")) {
					ArrayList<StaticWord> list = new ArrayList<StaticWord>();
					JSONArray array = dataObj.getJSONArray("list");
					int size = array.length();

					for (int i = 0; i < size; i++) {
						StaticWord item2 = new StaticWord();
						JSONObject dataObj2 = array.getJSONObject(i);
						if (!dataObj2.isNull("code")) {
							item2.setCode(dataObj2.getString("code"));
						}
						// names are DES-encrypted with the key sent in the same response
						if (!dataObj2.isNull("name") && !TextUtils.isEmpty(deskey)) {
							// A failed decryption is only printed; the entry is still added to the
							// list, with its code and no name.
							try {
								item2.setName(DES.decryptDES(dataObj2.getString("name"), deskey));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						list.add(item2);
					}
					item.setStaticWordItems(list);
				}
			}
		}
		return item;
	}

}
