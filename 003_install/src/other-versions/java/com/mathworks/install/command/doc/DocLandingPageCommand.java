/*
 * Writes the documentation-center landing page by running the XSL template
 * templates/documentation-center.xsl over an XML list of the installed products. One page is
 * written without a locale and one more for each locale suffix, with the locale and the lowercase
 * destination passed as XSL parameters. When no products exist, every landing page the filter
 * finds in the doc root is deleted instead.
 */
package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

class DocLandingPageCommand implements SharedDocSubCommand {
    
    /**
     * Accepts the default page and locale pages such as documentation-center_fr.html.
     */
    static final FilenameFilter LANDING_PAGE_FILTER = new LandingPageFilter();
    
    private final IO io;
    private final DocDestination destination;
    
    DocLandingPageCommand( IO io, DocDestination destination)
    {
        this.io = io;
        this.destination = destination;
    }
    
    public void handleProductsFound(File docRoot, DocProductList prodList)
            throws IOException, InterruptedException {
        // The unsuffixed page is built first; getInstalledProducts is called again for each locale
        // page.
        buildLandingPage(docRoot, prodList.getInstalledProducts(), "");
        for(String localeSuffix : prodList.getLocaleSuffixes()) {
            buildLandingPage(docRoot, prodList.getInstalledProducts(), localeSuffix);
        }
    }

    public void handleNoProducts(File docRoot) throws IOException, InterruptedException {
        // Each file the filter accepts is deleted through io.
        File[] landingPages = io.listFiles(docRoot, LANDING_PAGE_FILTER);
        for(File landingPage : landingPages ) {
            io.deleteFile(landingPage);
        }
    }
        
    private static class LandingPageFilter implements FilenameFilter {
        
        public boolean accept(File dir, String name) {
            return name.matches("^documentation-center(_\\w+)?.html$");
        }
    }
    
    protected void buildLandingPage(File docRoot, List<InstalledDocProduct> prodList, String localeSuffix)
            throws IOException, InterruptedException {
        
        File templateFile = new File(docRoot, "templates/documentation-center.xsl");

        // Without the template no page is written and no error is raised, for the default and
        // locale pages alike.
        if (!io.isFile(templateFile)) {
            return;
        }

        Document prodListDoc = SharedDocUtils.buildDocSetXmlDocument(prodList);

        try {
            String landingPage = doXslTransform(templateFile, prodListDoc, createXslParameters( localeSuffix ));
            String fileName = getLandingPageName(localeSuffix);
            // Written with the current time and mode 0644, owner read/write and read for everyone
            // else.
            io.writeStringToFile(landingPage, new File(docRoot, fileName), System.currentTimeMillis(), 0644,
                    new IOObserver[0]);
        } catch(IOException io) {
            throw io;
        } catch(InterruptedException inte) {
            throw inte;
        } catch (Exception e) {
            throw new IOException("Unable to create documentation-center.html page", e);
        } 
    }

    private static String getLandingPageName(String localeSuffix) {
        // A null or blank suffix gives documentation-center.html; "fr" gives
        // documentation-center_fr.html.
        if(localeSuffix == null || localeSuffix.trim().length() == 0) {
            return "documentation-center.html";
        }
        
        return "documentation-center_" + localeSuffix + ".html";
    }
    
    /**
     * Parameters are set before the transform runs; the result string is taken before the finally
     * block, which closes the template stream on success and on failure.
     */
    private String doXslTransform(File xslTemplate, Document prodListDoc, Map<String,String> xslParams ) throws Exception {
        InputStream xslInputStream = getInputStream( xslTemplate );
        StringWriter resultString = new StringWriter();
        try {
            Transformer transform = TransformerFactory.newInstance().newTransformer(new StreamSource(xslInputStream));
            for(Map.Entry<String,String> xslParam : xslParams.entrySet()) {
                transform.setParameter(xslParam.getKey(), xslParam.getValue());
            }
            transform.transform(new JDOMSource(prodListDoc), new StreamResult(resultString));
            return resultString.toString();
        } finally {
            xslInputStream.close();
            resultString.close();
        }
    }

    private Map<String,String> createXslParameters(String localeSuffix) {
        // Insertion order puts locale ahead of destination; a blank suffix leaves the locale
        // parameter out.
        Map<String,String> xslParams = new LinkedHashMap<String,String>();
        if(localeSuffix != null && localeSuffix.trim().length() > 0) {
            xslParams.put("locale", localeSuffix);
        }
        
        // INSTALL is passed as "install"; Locale.ENGLISH keeps the lowercasing independent of the
        // default locale.
        xslParams.put("destination", this.destination.toString().toLowerCase(Locale.ENGLISH));
        
        return xslParams;
    }
    
    /**
     * Opens the template from disk; doXslTransform closes the stream.
     */
    protected InputStream getInputStream( File xslTemplate ) throws FileNotFoundException {
        return new FileInputStream(xslTemplate);
    }
}
