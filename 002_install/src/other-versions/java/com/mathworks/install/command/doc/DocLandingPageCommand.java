/*
 * Builds the HTML documentation landing pages in a doc root by running the XSL template under
 * templates/ over an XML list of installed doc products, or deletes the existing pages when no
 * products are installed. handleProductsFound first builds the page with no locale, then one page
 * per locale suffix. Each build collects the XSL parameters, transforms into memory and only then
 * writes the file. Subclasses can override the protected hooks that read resources, open the
 * template and write the page.
 */
package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;
import com.mathworks.instutil.InstutilResourceKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

class DocLandingPageCommand implements SharedDocSubCommand
{
    private final IO io;
    private final DocDestination destination;

    DocLandingPageCommand(final IO io, final DocDestination destination)
    {
        this.io = io;
        this.destination = destination;
    }

    /**
     * Matches "documentation-center.html" and suffixed names such as
     * "documentation-center_ja_JP.html", since \w also matches underscores; the unescaped dot
     * before "html" matches any single character.
     */
    static final FilenameFilter LANDING_PAGE_FILTER = new LandingPageFilter();

    @Override
    public void handleProductsFound(final File docRoot, final DocProductList docProductList) throws IOException, InterruptedException
    {
        // The empty locale yields the default page name and leaves out the "locale" XSL parameter.
        buildLandingPage(docRoot, docProductList.getInstalledProducts(), "");

        final List<String> locales = docProductList.getLocaleSuffixes();
        for (String locale : locales)
        {
            buildLandingPage(docRoot, docProductList.getInstalledProducts(), locale);
        }
    }

    /**
     * Delete any existing landing pages.
     */
    @Override
    public void handleNoProducts(final File docRoot) throws IOException, InterruptedException
    {
        // Uses the same name pattern as the files this class writes, so suffixed locale pages are
        // removed along with the default page.
        final File[] landingPageFiles = io.listFiles(docRoot, LANDING_PAGE_FILTER);
        for (File landingPageFile : landingPageFiles)
        {
            io.deleteFile(landingPageFile);
        }
    }

    private static class LandingPageFilter implements FilenameFilter
    {
        public boolean accept(final File dir, final String name) {
            return (name.matches("^documentation-center(_\\w+)?.html$"));
        }
    }

    void buildLandingPage(final File docRoot, final List<InstalledDocProduct> installedProducts, final String locale) throws IOException, InterruptedException
    {
        final File xsl = new File(docRoot, "templates/documentation-center.xsl");
        // A doc root without the template is skipped silently: nothing is written and no old page
        // is removed.
        if (!io.isFile(xsl)) {
            return;
        }

        final Map<String,String> xslParameters = createXslParameters(docRoot, locale);
        // This is built outside the try, so any exception it throws reaches the caller without
        // being wrapped.
        final Document productList = SharedDocUtils.buildDocSetXmlDocument(installedProducts);

        try
        {
            final byte[] landingPageBytes = doXslTransform(xsl, productList, xslParameters);

            final String landingPageName = getLandingPageName(locale);

            writeLandingPageFile(landingPageBytes, new File(docRoot, landingPageName));
        }
        catch (IOException e)
        {
            // Rethrown unchanged so the catch-all below does not wrap it.
            throw e;
        }
        catch (InterruptedException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure, such as a TransformerException or a runtime exception, becomes an
            // IOException that keeps the original cause.
            throw new IOException("Unable to create documentation-center.html page", e);
        }
    }

    private static String getLandingPageName(final String locale)
    {
        // A null or blank locale gives "documentation-center.html", and "ja_JP" gives
        // "documentation-center_ja_JP.html"; the locale is used untrimmed in the name.
        return ((locale == null) || (locale.trim().length() == 0)) ? "documentation-center.html" : "documentation-center_" + locale + ".html";
    }

    private byte[] doXslTransform(final File xsl, final Document xmlDocument, final Map<String,String> xslParams) throws IOException, TransformerException
    {
        final InputStream xslInputStream = getInputStream(xsl);
        try
        {
            // Passing the template's URI as the system id lets relative imports and includes
            // inside the stylesheet resolve against the templates directory.
            return doXslTransform(xslInputStream, xsl.toURI().toString(), xmlDocument, xslParams);
        }
        finally
        {
            xslInputStream.close();
        }
    }

    protected byte[] doXslTransform(final InputStream xslInputStream, final String systemId, final Document xmlDocument, final Map<String,String> xslParams) throws IOException, TransformerException
    {
        final Source xslSource = new StreamSource(xslInputStream);
        xslSource.setSystemId(systemId);

        final ByteArrayOutputStream transformOutput = new ByteArrayOutputStream();
        try
        {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer(xslSource);

            for (Map.Entry<String,String> xslParam : xslParams.entrySet())
            {
                transformer.setParameter(xslParam.getKey(), xslParam.getValue());
            }

            final Source xmlSource = new JDOMSource(xmlDocument);
            final Result xmlResult = new StreamResult(transformOutput);
            xmlResult.setSystemId(systemId);

            transformer.transform(xmlSource, xmlResult);

            // The whole page is held in memory, so a failed transform leaves any existing page on
            // disk untouched.
            return transformOutput.toByteArray();
        }
        finally
        {
            xslInputStream.close();
            transformOutput.close();
        }
    }

    Map<String,String> createXslParameters(final File docRoot, final String locale)
    {
        // Insertion order is kept, so the parameters are set on the transformer in the order they
        // are put here.
        final Map<String,String> xslParams = new LinkedHashMap<String, String>();
        if ((locale != null) && (!locale.trim().isEmpty()))
        {
            xslParams.put("locale", locale);
        }
        // Lower-casing with Locale.ENGLISH keeps the result the same under any default locale,
        // including ones with special case rules such as Turkish.
        xslParams.put("destination", destination.toString().toLowerCase(Locale.ENGLISH));
        xslParams.put("docRoot", docRoot.getAbsolutePath());
        xslParams.put("releaseversion", getResourceString(InstutilResourceKeys.RELEASE));
        final String releasedescription = getResourceString(InstutilResourceKeys.RELEASE_DESCRIPTION);
        // The check ignores case, so a description such as "Beta 2" adds
        // phaseoftherelease=prerelease; otherwise the parameter is left out.
        if (releasedescription.toLowerCase(Locale.ENGLISH).contains("prerelease") || releasedescription.toLowerCase(Locale.ENGLISH).contains("beta"))
        {
            xslParams.put("phaseoftherelease", "prerelease");
        }

        return xslParams;
    }

    protected String getResourceString(InstutilResourceKeys instutilResourceKeys)
    {
        return instutilResourceKeys.getBundleString();
    }

    protected void writeLandingPageFile(byte[] landingPageBytes, File landingPageFile) throws IOException, InterruptedException
    {
        // The page gets the current time as its timestamp.
        final InputStream landingPageStream = new ByteArrayInputStream(landingPageBytes);
        // 420 == 0644 file permissions
        io.createFileFromStream(landingPageStream, landingPageFile, System.currentTimeMillis(), 420, new IOObserver[0]);
    }

    protected InputStream getInputStream(final File sourceFile) throws FileNotFoundException
    {
        return new FileInputStream(sourceFile);
    }
}
