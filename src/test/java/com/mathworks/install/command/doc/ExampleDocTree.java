/*
 * Lays out the installed help tree that the doc build tests read. write puts the landing page
 * stylesheet, a product family file and four doc sets under top/help. Each doc set is a folder
 * holding a doccenter.properties and a helpsearch Lucene index, with one stored text document per
 * string given. main makes the same tree in the folder named by its first argument.
 */
package com.mathworks.install.command.doc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.lucene.analysis.core.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Writes a small installed help tree under {@code <top>/help}: products "Alpha" (with a {@code _ja}
 * index and a doc landing page) and "beta Toolbox" (in a product family), the add-on "Gamma Add-On",
 * a web-only set, and the landing page template.
 */
public class ExampleDocTree {
    /**
     * The stylesheet takes four parameters. It uses locale for the html lang attribute,
     * releaseversion in the heading, and generate_index_not_found_page to decide whether to add
     * the not-found paragraph. Each product in the product list becomes a link to its
     * help-location's index.html.
     */
    private static final String XSL =
            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
            + "<xsl:param name=\"locale\"/><xsl:param name=\"destination\"/><xsl:param name=\"releaseversion\"/>\n"
            + "<xsl:param name=\"generate_index_not_found_page\"/>\n"
            + "<xsl:output method=\"html\"/>\n"
            + "<xsl:template match=\"/documentation-set\">\n"
            + "<html lang=\"{$locale}\"><body><h1>Documentation <xsl:value-of select=\"$releaseversion\"/></h1>\n"
            + "<xsl:if test=\"$generate_index_not_found_page = 'yes'\"><p>Page not found.</p></xsl:if>\n"
            + "<ul><xsl:for-each select=\"product-list/product\">"
            + "<li><a href=\"{help-location}/index.html\"><xsl:value-of select=\"display-name\"/></a></li>"
            + "</xsl:for-each></ul></body></html>\n"
            + "</xsl:template>\n"
            + "</xsl:stylesheet>\n";

    /**
     * args[0] is the top folder; with no arguments, the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws IOException {
        write(new File(args[0]));
    }

    /**
     * Returns top unchanged, so callers can find help beneath it.
     */
    static File write(File top) throws IOException {
        File help = new File(top, "help");
        writeFile(new File(help, "templates/documentation-center.xsl"), XSL);
        // Maps beta to the family value that the doc set test checks.
        writeFile(new File(help, "productfamily.properties"), "beta=Family A/x,y|Family B\n");
        // Alpha's index gets two documents, which accounts for two of the four in the merged
        // index.
        docSet(new File(help, "alpha"), "displayname=Alpha\nshortname=alpha\n", "alpha one", "alpha two");
        // Only alpha gets its own _ja index, with one document.
        writeIndex(new File(help, "alpha/helpsearch_ja"), "alpha ja");
        writeFile(new File(help, "alpha/index.html"), "<html></html>");
        docSet(new File(help, "toolbox/beta"), "displayname=beta Toolbox\ntoolboxdir=betatb\n", "beta");
        // baseshortname links the add-on to alpha's shortname.
        docSet(new File(help, "addons/gamma"), "displayname=Gamma Add-On\nbaseshortname=alpha\n", "gamma");
        // status=web_only keeps this set out of the desktop doc set.
        docSet(new File(help, "webdoc"), "displayname=Web Doc\nstatus=web_only\n", "web");
        return top;
    }

    /**
     * Writes the properties file, then a helpsearch index beside it holding one document per
     * string in docs.
     */
    private static void docSet(File dir, String properties, String... docs) throws IOException {
        writeFile(new File(dir, "doccenter.properties"), properties);
        writeIndex(new File(dir, "helpsearch"), docs);
    }

    private static void writeIndex(File dir, String... docs) throws IOException {
        // Uses Lucene 4.6 compatibility with SimpleAnalyzer, which splits text at non-letters and
        // lowercases it.
        IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_46, new SimpleAnalyzer(Version.LUCENE_46));
        // Closing the writer in try-with-resources commits the documents, so readers can see them.
        try (IndexWriter writer = new IndexWriter(FSDirectory.open(dir), config)) {
            for (String text : docs) {
                Document doc = new Document();
                // Each string becomes a stored, tokenized "content" field in its own document.
                doc.add(new TextField("content", text, Field.Store.YES));
                writer.addDocument(doc);
            }
        }
    }

    private static void writeFile(File file, String text) throws IOException {
        // Creates any missing parent folders first; Files.write then creates the file or
        // overwrites an existing one.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
