/*
 * Plain public fields, set directly; none of them is checked for null.
 */
package com.pelvador.business.data;

/** A webinar's interactive info, as the API gives it to one member. */
public class WebinarInfo {
    public String webinar_id;
    public String join_id;
    public String enterToken;
}
