/*
 * Serializable wrapper that carries Information items together as one public array, iList.
 */
package com.torvira.artist.bean;

import com.torvira.api.bean.Information;

import java.io.Serializable;

/*
 * 定义信息对象信息
 * */
public class InformationList implements Serializable{

	private static final long serialVersionUID = 1L;

	public Information[] iList;
}
