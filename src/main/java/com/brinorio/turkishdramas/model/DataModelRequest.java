/*
 * Request body shared by several calls. Each constructor fills a different subset of the eleven
 * fields and leaves the rest null or 0. There are no getters or setters, so the fields are read
 * only through reflection, as a serializer does. By default Gson leaves out null strings but
 * always writes the two ints, so an unset UserID or CategoryID goes out as 0.
 */
package com.brinorio.turkishdramas.model;

public class DataModelRequest {

    private String UserNameService;
    private String UserNamePassword;
    private int UserID;
    private int CategoryID;
    private String CategoryDataID;
    private String Email;
    private String PackageName;
    private String Password;
    private String FullName;
    private String PhoneNumber;
    private String Type;


    public DataModelRequest() {
    }




    /**
     * UserID is left at 0 here and is still serialized.
     */
    public DataModelRequest(String UserNameService, String UserNamePassword, int CategoryID) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.CategoryID        = CategoryID;
    }


    public DataModelRequest(String UserNameService, String UserNamePassword, int UserID, int CategoryID) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.UserID            = UserID;
        this.CategoryID        = CategoryID;
    }


    /**
     * Sets the string CategoryDataID instead of the int CategoryID, which stays 0.
     */
    public DataModelRequest(String UserNameService, String UserNamePassword, int UserID, String CategoryDataID) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.UserID            = UserID;
        this.CategoryDataID    = CategoryDataID;
    }

    /**
     * These overloads differ only in how many String parameters they take. Four strings pick this
     * one; five pick the next one, which adds Password before PackageName.
     */
    public DataModelRequest(String UserNameService, String UserNamePassword, String Email, String PackageName) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.Email             = Email;
        this.PackageName       = PackageName;
    }

    public DataModelRequest(String UserNameService, String UserNamePassword, String Email, String Password, String PackageName) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.Email             = Email;
        this.Password          = Password;
        this.PackageName       = PackageName;
    }

    /**
     * The parameter order is FullName, Email, PhoneNumber, Password, Type, PackageName. Swapping
     * two of these strings still compiles without error.
     */
    public DataModelRequest(String UserNameService, String UserNamePassword, String FullName, String Email, String PhoneNumber, String Password, String Type, String PackageName) {
        this.UserNameService   = UserNameService;
        this.UserNamePassword  = UserNamePassword;
        this.FullName          = FullName;
        this.Email             = Email;
        this.PhoneNumber       = PhoneNumber;
        this.Password          = Password;
        this.Type              = Type;
        this.PackageName       = PackageName;
    }
}
