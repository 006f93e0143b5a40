/*
 * Stand-in for the hyperlink library's HyperlinkProvider (com.mathworks.net.hyperlink), which no
 * registry serves: the web links the screens show. The links are read from the web-service
 * settings bundle com.mathworks.mlwebservices.resources.RES_mlwebservices_notranslation
 * (keys link.forgotpassword, link.privacypolicy).
 */
package com.mathworks.net.hyperlink;

import java.util.ResourceBundle;

public class HyperlinkProvider {
    private static final String BUNDLE = "com.mathworks.mlwebservices.resources.RES_mlwebservices_notranslation";

    public String getForgotPasswordLink() {
        return ResourceBundle.getBundle(BUNDLE).getString("link.forgotpassword");
    }

    public String getPrivacyPolicyLink() {
        return ResourceBundle.getBundle(BUNDLE).getString("link.privacypolicy");
    }
}
