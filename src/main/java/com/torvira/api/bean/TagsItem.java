/*
 * Serializable holder for one group entry: a type code, a string id, a name, a picture string, a
 * time string and a track count. No values are checked.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 分组信息
 */
public class TagsItem implements Serializable {

	/**
	 * No constants for type are defined in this class.
	 */
	private int type;
    private String id;
    private String name;
    private String pic;
    /**
     * time is kept as an unparsed string.
     */
    private String time;
    private int trkNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public int getTrkNum() {
        return trkNum;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrkNum(int trkNum) {
        this.trkNum = trkNum;
    }

    public void setType(int type) {
        this.type = type;
    }

}
