/*
 * Holds one picked media item as public mutable fields. It is Serializable, so it can be put into
 * an Intent or Bundle extra.
 */
package com.melvera.cmallmediaui.widget.mediapicker.entity;

import java.io.Serializable;

/** A picked picture (mediaType 1) or video (3). */
public class MediaS implements Serializable {
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public int duration;

    /**
     * Assigns each argument to its same-named field with no checks, so a null path or name is kept
     * as given.
     */
    public MediaS(String path, String name, long time, int mediaType, long size, int id, int duration) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.duration = duration;
    }
}
