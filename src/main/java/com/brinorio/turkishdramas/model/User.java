/*
 * Gson model of a user account sent or received as JSON. Callers build it either with an email and
 * password pair or with a full set of registration details.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User
{
    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("FullName")
    private String fullName;
    @Expose
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("Type")
    private String type;

    /**
     * Leaves fullName, phoneNumber and type null and id at 0. With Gson's default settings those
     * null fields are left out of the JSON it writes.
     */
    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Fills every field except id, which stays 0 unless Gson reads one from JSON.
     */
    public User(String fullName, String email, String password, String phoneNumber, String type) {
        this.fullName = fullName;
        this.email = email;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getType() {
        return type;
    }
}
