/*
 * Holds an account's login name and password; the login response is parsed into it and kept as the
 * current user.
 */
package cn.com.prinodex.watch.entity;

/**
 * The signed-in account.
 */
public class User {
    private String LoginName;
    private String PassWord;

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }
}
