/*
 * Gson model that joins a panel to an apps package: it carries both ids, a sort order and the
 * nested AppsPackage itself, each exposed through a read-only getter.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPackageLink {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("PanelID")
    @Expose
    private int panelId;
    @SerializedName("AppsPackageID")
    @Expose
    private int appsPackageId;
    @SerializedName("AppPackageIDSortOrder")
    @Expose
    private int appPackageIdSortOrder;
    /**
     * Package-private rather than private, so classes in this package can read or write it without
     * the getter. It is null when the key is absent.
     */
    @SerializedName("OpacityImage")
    @Expose
    String opacityImage;
    @SerializedName("AppsPackage")
    @Expose
    private AppsPackage appsPackage;

    public int getId() {
        return id;
    }

    public int getPanelId() {
        return panelId;
    }

    public int getAppsPackageId() {
        return appsPackageId;
    }

    public int getAppPackageIdSortOrder() {
        return appPackageIdSortOrder;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public AppsPackage getAppsPackage() {
        return appsPackage;
    }

}
