/*
 * Opens the bundle as a zip and parses the manifest entry with a DOM parser that has external
 * entities, external DTD loading and XInclude turned off. It then builds the properties from the
 * first trimmed text of each tag, and from all texts for the list tags. Any failure on the way,
 * from a file that is not a zip to a malformed number, yields the invalid placeholder instead of
 * an exception.
 */
package com.mathworks.installagent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the manifest of a user-application bundle: a zip holding ApplicationInstallerManifest.xml
 * next to the application's files. A bundle that is missing or has no readable manifest is not
 * valid, and nothing of it is deployed.
 */
public final class UserAppInstallationPropertiesLoader {
    static final String MANIFEST = "ApplicationInstallerManifest.xml";

    private UserAppInstallationPropertiesLoader() {
    }

    public static UserAppInstallationProperties loadUserAppInstallationProperties(final File bundle) {
        // try-with-resources closes the zip on every path, including the early return when the
        // manifest entry is absent.
        try (ZipFile zip = new ZipFile(bundle)) {
            final ZipEntry entry = zip.getEntry(MANIFEST);
            if (entry == null) {
                return invalid(bundle);
            }
            final Element root;
            try (InputStream in = zip.getInputStream(entry)) {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // These settings stop the parser from resolving external entities or loading a DTD
                // the manifest names. setFeature throws on a parser lacking a feature, and the
                // outer catch turns that into an invalid bundle.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setXIncludeAware(false);
                final Document document = factory.newDocumentBuilder().parse(in);
                root = document.getDocumentElement();
            }
            final String name = text(root, "name");
            final String location = text(root, "location");
            final List<Integer> products = new ArrayList<Integer>();
            for (final String product : texts(root, "runtimeProduct")) {
                // Integer.valueOf throws NumberFormatException on text such as 12a, so one bad
                // runtimeProduct makes the whole bundle invalid.
                products.add(Integer.valueOf(product));
            }
            // Valid exactly when the name is non-empty. An empty location puts the application in
            // a folder of its name under the user's home, so name App gives home/App.
            return new UserAppInstallationProperties(bundle, !name.isEmpty(), name, text(root, "version"),
                    text(root, "author"), text(root, "summary"), text(root, "shortcut"), text(root, "icon"),
                    text(root, "registerDll"), texts(root, "installAgentFile"), products,
                    location.isEmpty() ? new File(System.getProperty("user.home"), name) : new File(location));
        } catch (final Exception e) {
            return invalid(bundle);
        }
    }

    private static UserAppInstallationProperties invalid(final File bundle) {
        // Placeholder with empty texts and lists and the home folder as install location, so
        // callers of an invalid bundle still get no null fields.
        return new UserAppInstallationProperties(bundle, false, "", "", "", "", "", "", "",
                Collections.<String>emptyList(), Collections.<Integer>emptyList(),
                new File(System.getProperty("user.home")));
    }

    private static String text(final Element root, final String tag) {
        final List<String> values = texts(root, tag);
        // Only the first match counts; a missing tag gives an empty string.
        return values.isEmpty() ? "" : values.get(0);
    }

    private static List<String> texts(final Element root, final String tag) {
        final List<String> values = new ArrayList<String>();
        // getElementsByTagName searches all descendants in document order, not only direct
        // children, so a tag nested anywhere is picked up.
        final NodeList nodes = root.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            values.add(nodes.item(i).getTextContent().trim());
        }
        return values;
    }
}
