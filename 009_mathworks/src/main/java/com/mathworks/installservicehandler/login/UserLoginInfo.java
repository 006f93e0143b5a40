/*
 * Read-only view of a signed-in user's names, email address, user and profile ids, and token.
 */
package com.mathworks.installservicehandler.login;

public interface UserLoginInfo {
    String getFirstName();

    String getLastName();

    String getEmailAddress();

    String getUserID();

    String getToken();

    String getProfileID();
}
