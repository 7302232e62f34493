/*
 * Holds a crash report's id, text, user credentials and app version; it exposes only setters, so
 * its fields are read by whatever serializes the object and not through getters.
 */
package cn.com.prinodex.watch.entity;

import java.util.UUID;

/**
 * A crash report sent to the server.
 */
public class AndroidExceptionInfo {
    private UUID Id;
    private String Text;
    private String UserName;
    private String Password;
    private String VersionCode;
    private String VersionName;

    public void setId(UUID id) {
        Id = id;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
