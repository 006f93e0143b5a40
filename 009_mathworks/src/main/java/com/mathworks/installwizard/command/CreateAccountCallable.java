/*
 * Creates a user profile through the activation service from values the wizard collected in
 * models, then records whether the new account came back verified. doCall reads email, password,
 * first and last name and activation key from their models at call time and sends them with the
 * report URL and install folder. The other overrides expose the response's result code, its
 * messages, which messages count as errors to show and the arguments for their text, while apply
 * stores the verified flag.
 */
package com.mathworks.installwizard.command;

import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.internal.mwaws.client.v5.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v5.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v5.MWMessage;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;

final class CreateAccountCallable extends AbstractWebServiceCallable<MWACreateProfileResponse, MWMessage> {
    private static final MWMessage[] EMPTY_MESSAGE_ARRAY = new MWMessage[0];
    private final Model<String> eMail;
    private final Model<String> password;
    private final Model<String> fName;
    private final Model<String> lName;
    private final Model<String> actKey;
    private final ActivationService actService;
    /**
     * Output model: the only one this class writes, set from the response in apply.
     */
    private final Model<Boolean> verified;

    CreateAccountCallable(final WizardUI wizardUI,
                          final ExceptionHandler handler,
                          final String currentDirectory,
                          final ActivationService activationService,
                          final Model<String> eMail,
                          final Model<String> password,
                          final Model<String> fName,
                          final Model<String> lName,
                          final Model<String> actKey,
                          final Model<Boolean> verified,
                          final String clientArguments) {
        super(wizardUI, handler, currentDirectory, clientArguments);
        this.eMail = eMail;
        this.password = password;
        this.fName = fName;
        this.lName = lName;
        this.actKey = actKey;
        this.actService = activationService;
        this.verified = verified;
    }

    @Override
    protected int getResult(final MWACreateProfileResponse mwaCreateProfileResponse) {
        return mwaCreateProfileResponse.getResult();
    }

    @Override
    protected MWMessage[] getMessages(final MWACreateProfileResponse mwaCreateProfileResponse) {
        // Either the message container or its array may be null; both cases give the shared empty
        // array so callers can iterate without null checks.
        final ArrayOfMWMessage arrayMessages = mwaCreateProfileResponse.getMessages();
        if (arrayMessages != null) {
            final MWMessage[] messages = arrayMessages.getMessage();
            return messages == null ? EMPTY_MESSAGE_ARRAY : messages;
        }
        return EMPTY_MESSAGE_ARRAY;

    }

    @Override
    protected MWACreateProfileResponse doCall(final String reportURL,
                                              final String installFolder,
                                              final String currentRelease) throws IOException {
        // Models are read here rather than at construction, so the latest values entered in the
        // wizard are sent.
        return actService.createProfile(eMail.get(), password.get(), fName.get(), lName.get(), actKey.get(), reportURL, installFolder);
    }

    @Override
    protected boolean shouldDisplayError(final MWMessage mwMessage) {
        // Severity 0 and 1 are shown; 2 and above are not.
        return (mwMessage.getSeverity() < 2);
    }

    @Override
    protected Object[] getErrorArguments(final MWMessage mwMessage) {
        // Code first, then description, the order in which they are handed on for the error text.
        return new Object[]{mwMessage.getCode(), mwMessage.getDescription()};
    }

    @Override
    protected void apply(final MWACreateProfileResponse mwaCreateProfileResponse) {
        verified.set(mwaCreateProfileResponse.getIsVerified());
    }

}
