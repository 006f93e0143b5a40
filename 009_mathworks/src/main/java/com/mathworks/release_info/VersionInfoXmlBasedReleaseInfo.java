package com.mathworks.release_info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class provides an object to query the release information associated
 * with a given deployment. The information is obtained by reading the
 * information stored within the VersionInfo.xml file.
 */
public class VersionInfoXmlBasedReleaseInfo implements ReleaseInfo {

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////// Constructors //////
    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This constructor takes a file in the form of a VersionInfo.xml file. The
     * contents of the file are used to describe the object's physical release.
     * 
     * @param deploymentDescriptorFile
     *            VersionInfo.xml file.
     * @throws IOException
     */
    public VersionInfoXmlBasedReleaseInfo(File deploymentDescriptorFile) throws IOException {
        // Checking first gives a FileNotFoundException that names the path, and rejects a
        // directory before any stream is opened.
        if (deploymentDescriptorFile.exists() && !deploymentDescriptorFile.isDirectory()) {
            xmlStream = new FileInputStream(deploymentDescriptorFile);
        } else {
            throw new FileNotFoundException("File does not exist: " + deploymentDescriptorFile.toString());
        }
        try {
            VersionInfoXmlBasedReleaseInfo_common();
        } finally {
            xmlStream.close();
        }
    }

    /**
     * This constructor takes a stream of content in the form of a VersionInfo.xml
     * file. The contents of the stream are used to describe the object's physical
     * release.
     * 
     * @param deploymentDescriptorFileContents
     *            Steam content of the VersionInfo.xml file.
     * @throws IOException
     */
    public VersionInfoXmlBasedReleaseInfo(InputStream deploymentDescriptorFileContents) throws IOException {
        // The caller's stream is read to its end by the parse during construction.
        xmlStream = deploymentDescriptorFileContents;
        VersionInfoXmlBasedReleaseInfo_common();
    }

    /* Perform common operations done within all constructors. */
    private void VersionInfoXmlBasedReleaseInfo_common() throws IOException {
        // Parsing must come first, because deriveInformation reads description and version, which
        // only parseXmlFile sets.
        parseXmlFile();
        deriveInformation();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////// Parsing XML Contents //////
    // //////////////////////////////////////////////////////////////////////////////////////////
    private InputStream xmlStream;
    private Element rootElement;

    /* Facilitates reading of the XML file */
    private void parseXmlFile() throws IOException {
        try {
            SAXBuilder parser = new SAXBuilder();
            // Do not resolve external entities or DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The entity and DTD features are set before build so that they apply to this parse.
            Document doc = parser.build(xmlStream);
            rootElement = doc.getRootElement();
            if (rootElement == null) {
                throw new IOException("Failed to read VersionInfo.xml.");
            }

            // Each of these five children is required; a missing one stops construction with an
            // IOException naming the tag.
            version = getValue("version");

            release = getValue("release");

            description = getValue("description");

            date = getValue("date");

            checksum = getValue("checksum");

        } catch (JDOMException e) {
            // Malformed XML is reported as an IOException, so callers handle a single checked
            // type.
            throw new IOException("Could not read VersionInfo.xml.");
        } catch (IOException e) {
            throw e;
        }
    }

    /* Convenience routine to read values from the XML file */
    private String getValue(String tagName) throws IOException {
        // getChildText gives null only for an absent child; an empty element gives an empty
        // string, which passes this check.
        String value = rootElement.getChildText(tagName);
        if (value == null) {
            throw new IOException("Failed to read \"" + tagName + "\" in VersionInfo.xml.");
        }
        return value;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////// Data accessed by parsing the XML //////
    // //////////////////////////////////////////////////////////////////////////////////////////
    private String version;
    private String release;
    private String date;
    private String checksum;
    private String description = "";

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////// Deriving information from the parsed data //////
    // //////////////////////////////////////////////////////////////////////////////////////////
    public Status status;
    /**
     * Stays 0 when the description does not contain "Update".
     */
    private Integer updateLevel = 0;
    /**
     * Last dot-separated segment of version: "9.3.0.713579" gives 713579, and a version with no
     * dot is parsed whole. A non-numeric segment makes the constructor throw
     * NumberFormatException.
     */
    private Integer build;

    /* Routine to do extra analysis necessary on the information in the XML. */
    private void deriveInformation() {
        // determine the release status
        if (description.contains("Development")) {
            // Development is tested first, so a description containing both words is DEVELOPMENT;
            // any other description is RELEASE.
            status = Status.DEVELOPMENT;
        } else if (description.contains("Prerelease")) {
            status = Status.PRERELEASE;
        } else {
            status = Status.RELEASE;
        }

        // determine the release level
        if (description.contains("Update")) {
            // Takes everything after the last "Update " up to the end, so that text must be digits
            // only: a description ending in "Update 3" gives 3.
            updateLevel = Integer.valueOf(description.substring(description.lastIndexOf("Update ") + "Update ".length()));
        }

        // determine the build version
        build = Integer.valueOf(version.substring(version.lastIndexOf(".") + 1));
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////// Interface Methods //////
    // //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getReleaseFamily() {
        return release;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Integer getUpdateLevel() {
        return updateLevel;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getDate() {
        return date;
    }
}
