/*
 * Adapts the login web service to AbstractWebServiceCallable by filling in its hooks. doCall sends
 * the current values of the user and password models, and the other overrides read the result code
 * and messages from the reply. apply stores the returned token in the token model.
 */
package com.mathworks.installwizard.command;

import com.mathworks.mlwebservices.loginws.ArrayOfMWMessage;
import com.mathworks.mlwebservices.loginws.LoginReturn;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.mlwebservices.loginws.MWMessage;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;

class LoginCallable extends AbstractWebServiceCallable<LoginReturn, MWMessage> {
    /**
     * A shared zero-length array, so callers get an array rather than null when the reply has no
     * messages.
     */
    private static final MWMessage[] EMPTY_MESSAGE_ARRAY = new MWMessage[0];

    private final Model<String> user;
    private final Model<String> password;
    private final Model<String> token;
    private final LoginService loginService;

    LoginCallable(WizardUI wizardUI, ExceptionHandler exceptionHandler, String bundle,
                  LoginService loginService, Model<String> user, Model<String> password, Model<String> token){
        super(wizardUI, exceptionHandler, bundle);
        this.user = user;
        this.password = password;
        this.token = token;
        this.loginService = loginService;
    }

    @Override
    protected int getResult(LoginReturn result) {
        return result.getResult();
    }

    @Override
    protected MWMessage[] getMessages(LoginReturn result) {
        ArrayOfMWMessage arrayOfMWMessage = result.getMessages();
        if(arrayOfMWMessage != null){
            MWMessage[] mwMessages = arrayOfMWMessage.getMessage();
            if (mwMessages == null) {
                return EMPTY_MESSAGE_ARRAY;
            }
            return mwMessages;
        }
        return EMPTY_MESSAGE_ARRAY;
    }

    @Override
    protected LoginReturn doCall(String clientId, String clientVersion, String locale)
            throws IOException {
        // Model values are read at call time, so edits made after construction are sent; the
        // locale argument is not part of the request.
        return loginService.getLoginToken(user.get(), password.get(),
                clientId, clientVersion);
    }


    @Override
    protected boolean shouldDisplayError(MWMessage message) {
        // Only severity values below 2 are displayed: 0 and 1 show an error, while 2 or higher do
        // not.
        return (message.getSeverity() < 2);
    }

    @Override
    protected Object[] getErrorArguments(MWMessage message) {
        return new Object[] {
                message.getCode(),
                message.getDescription()
        };
    }

    @Override
    protected void apply(LoginReturn result) {
        token.set(result.getToken());
    }


}
