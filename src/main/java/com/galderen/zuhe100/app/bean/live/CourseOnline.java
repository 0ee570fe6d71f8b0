/*
 * A course record filled by Gson, with fields named after the JSON keys and no setters.
 */
package com.galderen.zuhe100.app.bean.live;

import java.io.Serializable;

/** A video (type "1") or live (type "2") course. */
public class CourseOnline implements Serializable {
    private String id;
    private String live_id;
    /**
     * Held as text, so compare it with "1" or "2" using equals, not as a number.
     */
    private String type;
    private String video_title;
    private String cover;
    /**
     * Unlike CourseOffline, the prices here are numbers.
     */
    private double price;
    private double t_price;

    public String getId() {
        return id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getType() {
        return type;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }

    public double getT_price() {
        return t_price;
    }
}
