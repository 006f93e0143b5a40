/*
 * Immutable holder that implements UserLoginInfo by storing six strings at construction and
 * returning them unchanged from its getters. The fields are final and there are no setters, so a
 * new login means a new instance.
 */
package com.mathworks.installservicehandler.login;

public class UserLoginInfoImpl implements UserLoginInfo {
    private final String firstName;
    private final String lastName;
    private final String emailAddress;
    private final String userID;
    private final String token;
    private final String profileID;

    /**
     * Stores the arguments as given, nulls included; note that token comes before profileID.
     */
    public UserLoginInfoImpl(final String firstName, final String lastName, final String emailAddress, final String userID, final String token, final String profileID) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.userID = userID;
        this.token = token;
        this.profileID = profileID;
    }

    /**
     * Fills every field with an empty string, so none of the getters returns null for this
     * instance.
     */
    public UserLoginInfoImpl() {
        this("", "", "", "", "", "");
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getProfileID() {
        return profileID;
    }
}
