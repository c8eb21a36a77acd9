/*
 * Extends BaseChapter with an id, one hover Track and an array of HoverPic entries, all reached
 * through plain accessors. Both the track and the picture array start as null and stay so until
 * their setters run, so readers must handle null.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;

public class Intro extends BaseChapter implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id; // 导听id

    private Track hoverTrack = null;

    /**
     * The setter keeps the caller's array reference, so later changes to that array are visible
     * through getHoverPic.
     */
    private HoverPic[] hoverPic = null;

    public HoverPic[] getHoverPic() {
        return hoverPic;
    }

    public int getId() {
        return id;
    }

    /**
     * hover歌曲列表详细东西
     *
     * @return
     */
    public Track gethoverTrack() {
        // Returns null if sethoverTrack has not been called.
        return hoverTrack;
    }

    public void setHoverPic(HoverPic[] hoverPic) {
        this.hoverPic = hoverPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * hover歌曲列表详细东西
     *
     * @param hoverTrack
     */

    public void sethoverTrack(Track hoverTrack) {
        this.hoverTrack = hoverTrack;
    }
}
