/*
 * Gson target for the data of the user/account answer.
 */
package com.galderen.zuhe100.app.bean.user;

import java.io.Serializable;

public class UserAccount implements Serializable {
    /** Balance of the account. */
    private String learn;

    public String getLearn() {
        return learn;
    }
}
