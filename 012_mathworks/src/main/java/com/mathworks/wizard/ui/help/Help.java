package com.mathworks.wizard.ui.help;

import java.net.URI;

/**
 * Help pages named by resource keys whose values are the pages' addresses.
 */
public interface Help {

    void showHelp(String helpKey);

    URI getHelpURI(String helpKey);
}
