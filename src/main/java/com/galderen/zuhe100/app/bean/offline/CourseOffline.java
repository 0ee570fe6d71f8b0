/*
 * An offline course record filled by Gson; it is read-only and its fields are named after the JSON
 * keys.
 */
package com.galderen.zuhe100.app.bean.offline;

import java.io.Serializable;

/** An offline course; its prices come as text. */
public class CourseOffline implements Serializable {
    private String course_id;
    private String course_name;
    private String imageurl;
    /**
     * Text, so it must be parsed before any arithmetic, and it is null when the key is absent.
     */
    private String price;
    private String t_price;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPrice() {
        return price;
    }

    public String getT_price() {
        return t_price;
    }
}
