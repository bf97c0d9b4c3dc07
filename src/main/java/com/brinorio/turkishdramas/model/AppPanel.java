/*
 * Gson model for one panel inside an AppsPackage: the panel id, the nested Panel, display colors
 * and flags. Color values are kept as the raw strings from the JSON. Nothing here parses or
 * validates them, so callers that convert them must handle null or malformed text.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPanel {

    @SerializedName("PanelID")
    @Expose
    private int panelId;
    @SerializedName("Panel")
    @Expose
    private Panel panel;

    @SerializedName("PanelColor")
    @Expose
    private String panelColor;

    @SerializedName("PanelForColor")
    @Expose
    private String panelForColor;

    @SerializedName("PanelMoreButtonColor")
    @Expose
    private String panelMoreButtonColor;

    @SerializedName("PanelMoreButtonBorderColor")
    @Expose
    private String panelMoreButtonBorderColor;

    @SerializedName("PanelMoreButtonBackColor")
    @Expose
    private String panelMoreButtonBackColor;

    @SerializedName("PanelTypeVideo")
    @Expose
    private boolean panelTypeVideo;

    /**
     * This field and the three below are package-private, so they can also be reached without
     * getters. Absent keys give false, null or 0.
     */
    @SerializedName("MoreExist")
    @Expose
    boolean moreExist;

    @SerializedName("PanelCatHeadingColor")
    @Expose
    String panelCatHeadingColor;
    @SerializedName("PanelDescColor")
    @Expose
    String panelDescColor;
    /**
     * The count stays 0 when the key is missing, and callers cannot tell that apart from a real
     * count of zero.
     */
    @SerializedName("PanelViewCount")
    @Expose
    int panelViewCount;


    public int getPanelViewCount() {
        return panelViewCount;
    }


    /**
     * @return The panelDescColor
     */
    public String getPanelDescColor() {
        return panelDescColor;
    }

    public String getPanelCatHeadingColor() {
        return panelCatHeadingColor;
    }

    public int getPanelId() {
        return panelId;
    }

    public Panel getPanel() {
        return panel;
    }

    public String getPanelColor() {
        return panelColor;
    }

    public String getPanelForColor() {
        return panelForColor;
    }

    public String getPanelMoreButtonColor() {
        return panelMoreButtonColor;
    }

    public String getPanelMoreButtonBackColor() {
        return panelMoreButtonBackColor;
    }

    public String getPanelMoreButtonBorderColor() {
        return panelMoreButtonBorderColor;
    }

    /**
     * Returns PanelTypeVideo as parsed; it is also false when the key is absent.
     */
    public boolean getPanelTypeVideo() {
        return panelTypeVideo;
    }

    public boolean getMoreExist() {
        return moreExist;
    }


}
