/*
 * Serializable Gson model that links a panel to one category, with the category's sort order
 * within the panel, an opacity image and a local selected flag.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class    PanelCategory implements Serializable {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("CategoryID")
    private int categoryId;
    @Expose
    @SerializedName("CategorySortOrder")
    private int categorySortOrder;
    @Expose
    @SerializedName("Category")
    private Category2 category;
    @Expose
    @SerializedName("OpacityImage")
    private String opacityImage;
    @Expose
    @SerializedName("PanelID")
    private int panelId;

    private boolean selected = false;

    public PanelCategory(){}
    /**
     * Builds an entry without JSON and sets only selected and panelId; id, categoryId, sort order
     * and category stay at 0 or null until their setters run.
     */
    public PanelCategory(boolean selected, int panelId){
        this.selected = selected;
        this.panelId = panelId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(Category2 category) {
        this.category = category;
    }

    public void setOpacityImage(String opacityImage) {
        this.opacityImage = opacityImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getId() {
        return id;
    }


    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public int getPanelId() {
        return panelId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategorySortOrder() {
        return categorySortOrder;
    }

    public void setCategorySortOrder(int categorySortOrder) {
        this.categorySortOrder = categorySortOrder;
    }

    public Category2 getCategory() {
        return category;
    }

    public String getOpacityImage() {
        return opacityImage;
    }
}
