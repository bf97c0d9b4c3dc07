/*
 * Write-only request body of four strings, including the page number. With Gson's default naming,
 * the capitalized field names become the JSON keys.
 */
package com.brinorio.turkishdramas.model;

public class DataModelForAppsPaginationRequest {

    String UserName;
    String Password;
    String PackageID;
    String PageNo;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }


    public void setPackageId(String packageId) {
        PackageID = packageId;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }
}
