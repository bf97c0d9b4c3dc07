/*
 * Serializable Gson model of a screen panel: its type id, texts, an optional Category2, promotion
 * links and PanelCategory entries that point at categories, plus a visible flag the app toggles
 * locally.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Panel implements Serializable {
    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("PanelTypeID")
    private int panelTypeId;
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;
    @Expose
    @SerializedName("RedirectionHeading")
    private String redirectionHeading;
    @Expose
    @SerializedName("RedirectionDesc")
    private String redirectionDesc;
    @Expose
    @SerializedName("Category")
    private Category2 category;
    /**
     * The three lists start empty, so when their JSON keys are absent the getters return empty
     * lists rather than null; an explicit JSON null still replaces a list with null.
     */
    @Expose
    @SerializedName("AppPanels")
    private List<Object> appPanels = new ArrayList<Object>();
    @Expose
    @SerializedName("AppPromotionPanels")
    private List<AppPackageLink> appPromotionPanels = new ArrayList<AppPackageLink>();
    @Expose
    @SerializedName("PanelCategories")
    private List<PanelCategory> panelCategories = new ArrayList<PanelCategory>();


    //not for API

    private boolean visible = false;


    public Category2 getCategory() {
        return category;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getPanelTypeId() {
        return panelTypeId;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AppPackageLink> getAppPromotionPanels() {
        return appPromotionPanels;
    }


    public List<PanelCategory> getPanelCategories() {
        return panelCategories;
    }

    public String getRedirectionHeading() {
        return redirectionHeading;
    }

    public String getRedirectionDesc() {
        return redirectionDesc;
    }
}
