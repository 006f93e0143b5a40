/*
 * Turns the documentation-set XML into an HTML landing page by running the content tree's XSL
 * template over it, and returns the result as bytes instead of writing it. buildPage first checks
 * that the template exists, then builds string parameters from the locale, the destination, the
 * content doc root, the release name and an optional release phase file, and runs a JAXP transform
 * that uses the template's URI as system id. The caller decides where the bytes go, and an empty
 * array means there was no template.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;
import com.mathworks.install.command.doc.io.DestinationPath;
import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.instutil.InstutilResourceKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

/**
 * This class uses an XSL file to create the landing page for the doccenter.
 * It's responsible for setting the XSL parameters.
 */
class DocLandingPageBuilder {
    private final DocFileSystem fDocFileSystem;
    private final DocDestination fDestination;
    /**
     * The document is built once by the caller and reused for every locale and page; only the XSL
     * parameters differ between calls.
     */
    private final Document fDocSetDom;

    DocLandingPageBuilder(DocFileSystem fileSystem, DocDestination destination, Document document) {
        fDocFileSystem = fileSystem;
        fDestination = destination;
        fDocSetDom = document;
    }
  /**
   * This parameter is set to "yes" only when the requested path is the file-not-found page, so one
   * stylesheet and document can render both pages.
   */
  private static final String  NOT_FOUND_ATTRIBUTE = "generate_index_not_found_page";

    byte[] buildPage(DestinationPath path, LocaleSuffix localeSuffix) throws IOException {
        // A missing template is not an error: the empty array makes DocLandingPageCommand skip the
        // write, since it only writes when the length is above zero.
        if(!fDocFileSystem.isFile(ContentPath.XSL_TEMPLATE))
            return new byte[0];

        try {
            return doXslTransform(path, localeSuffix);
        } catch (IOException ex) {
            // An IOException passes through unchanged so the original cause stays visible;
            // anything else, such as a TransformerException, is wrapped with a message naming the
            // page.
            throw ex;
        } catch (Exception ex) {
            throw new IOException("Unable to create documentation-center.html page", ex);
        }
    }

    /*
     * Now do the actual XSL transformation.
     */
    private byte[] doXslTransform(DestinationPath path, LocaleSuffix localeSuffix) throws IOException, TransformerException {
        Map<String, String> parameters = createXslParameters(path, localeSuffix);

        try (InputStream xslStream = fDocFileSystem.getInputStream(ContentPath.XSL_TEMPLATE)) {
            return doXslTransform(xslStream, fDocFileSystem.getXslTemplateUri().toString(), parameters);
        }
    }

    /*
     * Applies the XSL stream to the doc set document and returns the output.
     */
    private byte[] doXslTransform(InputStream xslStream, String xslDomSystemId, Map<String, String> parameters)
            throws IOException, TransformerException {
        StreamSource styleSource = new StreamSource(xslStream);
        // Giving the style source the template's URI as system id lets relative includes and
        // document() references in the stylesheet resolve against the template's location; the
        // result gets the same id.
        styleSource.setSystemId(xslDomSystemId);

        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // A fresh factory and transformer are made on each call, so no transformer state
            // carries over between locales or pages.
            Transformer transformer = TransformerFactory.newInstance().newTransformer(styleSource);
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                transformer.setParameter(e.getKey(), e.getValue());
            }
            // JDOMSource hands the JDOM tree to JAXP directly, so the document is not serialized
            // and parsed again first.
            JDOMSource source = new JDOMSource(fDocSetDom);
            StreamResult result = new StreamResult(output);
            result.setSystemId(xslDomSystemId);
            transformer.transform(source, result);
            return output.toByteArray();
        } finally {
            xslStream.close();
        }
    }

    /*
     * Sets up the XSLT params to:
     * 1) set locale (non-default locales only)
     * 2) set destination
     * 3) set doc root
     * 4) set release version
     * 5) set version phase (if the release info file exists)
     * 6) request the not-found page (for the file-not-found destination)
     */
    private Map<String, String> createXslParameters(DestinationPath path, LocaleSuffix localeSuffix) throws IOException {
        // LinkedHashMap keeps insertion order, so parameters reach the transformer in the order
        // they are added below.
        Map<String, String> xslParameters = new LinkedHashMap<String, String>();

        // For the default locale no locale parameter is passed, and the stylesheet's own default
        // applies.
        if (!localeSuffix.isDefault() ) {
                xslParameters.put("locale", localeSuffix.toXslParameterValue());
        }

        // Locale.ENGLISH keeps the lower-casing independent of the machine's default locale; under
        // a Turkish locale, for example, "I" would otherwise become a dotless i.
        xslParameters.put("destination", fDestination.toString().toLowerCase(Locale.ENGLISH));
        // The absolute form gives the stylesheet a full path even when the doc root was given
        // relative to the working directory.
        xslParameters.put("docRoot", fDocFileSystem.getContentDocRoot().toAbsolutePath().toString());
        xslParameters.put("releaseversion", getDocRelease());
        // The phase parameter is set only when the release info file exists, and it holds that
        // file's whole content as read.
        if(fDocFileSystem.isFile(ContentPath.RELEASE_INFO_FILE))
            xslParameters.put("phaseoftherelease", fDocFileSystem.readFile(ContentPath.RELEASE_INFO_FILE));
        if (path.equals(DestinationPath.FILE_NOT_FOUND)) {
            xslParameters.put(NOT_FOUND_ATTRIBUTE, "yes");
        }

        return xslParameters;
    }

    /**
     * Protected so that a subclass can supply another release; by default it reads the release
     * string from the resource bundle and reduces it with ReleaseNameParser.
     */
    protected String getDocRelease() {
        final String release = InstutilResourceKeys.RELEASE.getBundleString();
        return new ReleaseNameParser(release).parseReleaseName();
    }
}
