/*
 * Parses ring-related responses into a Data object. The shape of data is chosen by objType, which
 * must be set through setObjType before build. Types 1 and 100 read a list of entries, type 2
 * reads a single song object and wraps it in a one-element list, and type 999 reads only a public
 * key. For any other objType, only code, msg and total_count are filled.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingGroupBuilder extends JSONBuilder {
	/**
	 * Stored per builder instance and kept across build calls, so a reused builder parses with the
	 * last type it was given. It defaults to 0, which matches no branch.
	 */
	private int objType;
	
	@Override
	public Data build(JSONObject jsonObject) throws JSONException {
		Data data = null;
		if(!jsonObject.isNull("code")){
			data = new Data();
			data.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				data.setMsg(jsonObject.getString("msg"));
			}
			if(data.getCode() == 1){
				if(!jsonObject.isNull("data")){
					// total_count is read from the top-level object, not from data, and only on a
					// code-1 response that has data.
					if(!jsonObject.isNull("total_count")){
						data.setTotalCount(jsonObject.getInt("total_count"));
					}
					JSONObject dataJSON = jsonObject.getJSONObject("data");
					// Each list element becomes a DataInfo, even when empty. A non-object element
					// makes getJSONObject throw and aborts the build.
					if(objType == 1 || objType == 100){
						if(!dataJSON.isNull("list")){
							List<DataInfo> listInfo = new ArrayList<DataInfo>();
							JSONArray listArray = dataJSON.getJSONArray("list");
							int len = listArray.length();
							DataInfo info = null;
							for(int i = 0;i < len;i++){
								info = new DataInfo() ;
								JSONObject infJSON = listArray.getJSONObject(i);
								if(!infJSON.isNull("name")){
									info.setName(infJSON.getString("name"));
								}
								if(!infJSON.isNull("synopsis")){
									info.setSynopsis(infJSON.getString("synopsis"));
								}
								if(!infJSON.isNull("picpath")){
									info.setPicpath(infJSON.getString("picpath"));
								}
								if(!infJSON.isNull("type")){
									info.setType(infJSON.getInt("type"));
								}
								if(!infJSON.isNull("cid")){
									info.setCid(infJSON.getInt("cid"));
								}
								if(!infJSON.isNull("isnew")){
									info.setIsnew(infJSON.getInt("isnew"));
								}
								if(!infJSON.isNull("goodsid")){
									info.setGoodsid(infJSON.getInt("goodsid"));
								}
								listInfo.add(info);
							}
							data.setList(listInfo);
						}
					} else if(objType == 2){
						DataInfo infoSong = new DataInfo();
						if(!dataJSON.isNull("spid")){
							infoSong.setCid(dataJSON.getInt("spid"));
						}
						if(!dataJSON.isNull("name")){
							infoSong.setName(dataJSON.getString("name"));
						}
						if(!dataJSON.isNull("artname")){
							infoSong.setSynopsis(dataJSON.getString("artname"));
						}
						if(!dataJSON.isNull("picpath")){
							infoSong.setPicpath(dataJSON.getString("picpath"));
						}
						// The list always holds exactly one entry for type 2, even when none of
						// the keys are present.
						List<DataInfo> list = new ArrayList<DataInfo>();
						list.add(infoSong);
						data.setList(list);
					} else if(objType == 999){
						if(!dataJSON.isNull("pubKey")){
							data.setPubKey(dataJSON.getString("pubKey"));
						}
					}
				}
			}
		}
		return data;
	}
	
	/**
	 * Must be called before build; the value stays in place for later builds on the same instance.
	 */
	public void setObjType(int objType){
		this.objType = objType;
	}
}
