/*
 * Gson model holding one string from the "TopBarColor" key, exposed through a getter.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme
{
    @Expose
    @SerializedName("TopBarColor")
    private String topBarColor;

    public String getTopBarColor() {
        return topBarColor;
    }
}
