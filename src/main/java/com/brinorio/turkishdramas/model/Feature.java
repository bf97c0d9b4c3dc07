/*
 * Gson model of a feature item with an id, title, description, type, image and source name;
 * setters let code build one without JSON.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Feature {
    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Title")
    private String title;

    /**
     * No-arg constructor for building by hand. Gson also uses it, so the three relation lists
     * start empty instead of null.
     */
    public Feature(){}

    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;

    @Expose
    @SerializedName("TypeID")
    private int typeId;

    @Expose
    @SerializedName("Image")
    private String image;

    @Expose
    @SerializedName("SourceName")
    private String sourceName;

    /**
     * The relation lists hold untyped JSON values. With Object as the element type, Gson produces
     * maps, lists, strings, numbers or booleans, depending on the JSON.
     */
    @Expose
    @SerializedName("CategoryRelations")
    private List<Object> categoryRelations = new ArrayList<Object>();



    @Expose
    @SerializedName("CategoryDataRelations")
    private List<Object> categoryDataRelations = new ArrayList<Object>();

    @Expose
    @SerializedName("UserLikes")
    private List<Object> userLikes = new ArrayList<Object>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }
}
