/*
 * Holds one request's URL, port ID, method name, body and query parameters for HttpConnect to
 * read. Parameter names keep their insertion order in a list, and their values sit in a map. Both
 * are created on the first setParam.
 */
package com.ixrivik.MultimodeBilling.network;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestMSG{
	private String portID;
	
	public String getPortID() {
		return portID;
	}
	public void setPortID(String portID) {
		this.portID = portID;
	}
	private String requestBody;
	
	public String getRequestBody() {
		return requestBody;
	}
	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
	public RequestMSG(String requestURL) {
		super();
		this.requestURL = requestURL;
	}
	private String requestModel;
	private String requestURL;
	private ArrayList<String> paramNameList=null;
	private HashMap<String, String> sotreParam=null;
	
	public String getRequestModel() {
		return requestModel;
	}
	public void setRequestModel(String requestModel) {
		this.requestModel = requestModel;
	}
	
	
	public void setParam(String _name,String _value){
		// A null name or value is dropped, so a pair is either complete or absent.
		if(_name==null||_value==null)return;
		
		this.initParamObject();
		
		// Setting the same name twice adds it to the list twice, but the map keeps only the later
		// value, so the query repeats that name with the last value.
		paramNameList.add(_name);
		sotreParam.put(_name, _value);
	}
	
	/**
	 * Stays null until a parameter is set, so callers must null-check it as HttpConnect does.
	 */
	public ArrayList<String> getParamName(){
		return paramNameList;
	}
	
	public String getParamValue(String _name){
		// Throws NullPointerException if no parameter was ever set, because the map does not exist
		// yet.
		return sotreParam.get(_name);
	}
	public String getRequestURL() {
		return requestURL;
	}
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}
	
	private void initParamObject(){
		paramNameList=paramNameList==null?new ArrayList<String>():paramNameList;
		sotreParam=sotreParam==null?new HashMap<String, String>():sotreParam;
	}
	
}
