/*
 * Checks the shared documentation build against the help tree that ExampleDocTree writes into a
 * JUnit temporary folder. It drives the build three ways: the command-line main, the controller
 * with the web destination, and an execute/undo pair on one command object. Every result is read
 * back from disk, either by counting documents in the merged Lucene indexes or by searching the
 * generated XML, HTML and JSON as UTF-8 text. The tests pass the build's target folder as the
 * native root.
 */
package com.mathworks.install.command.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildSharedDocCommandTest {
    // The Maven build puts the instutil JNI library in target/bin/<arch>.
    private static final String NATIVE_ROOT = "target";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void commandLineMergesIndexesAndWritesDocSetAndLandingPages() throws Exception {
        File top = ExampleDocTree.write(tmp.getRoot());
        BuildSharedDocCommand.main(new String[]{top.getPath(), NATIVE_ROOT});

        File help = new File(top, "help");
        // Four documents are expected: alpha's two, beta's one and gamma's one, with the web-only
        // set's document left out of the merged index.
        assertEquals(4, numDocs(new File(help, "helpsearch")));
        // Alpha's own _ja index plus the default indexes of the items without one
        assertEquals(3, numDocs(new File(help, "helpsearch_ja")));
        String docSet = read(new File(help, "docset.xml"));
        // Alpha's entry must come before beta Toolbox's entry in the doc set.
        assertTrue(docSet.indexOf("<display-name>Alpha<") < docSet.indexOf("<display-name>beta Toolbox<"));
        // Gamma's baseshortname=alpha is expected to put it in an add-on list tied to alpha.
        assertTrue(docSet.contains("<addon-list>") && docSet.contains("<base-short-name>alpha<"));
        // The tree maps beta to "Family A/x,y|Family B", and the doc set is expected to carry
        // Family B as a family element.
        assertTrue(docSet.contains("<family>Family B</family>"));
        // The web_only set is kept out of this doc set, while the web destination test expects it
        // in its own doc set.
        assertFalse(docSet.contains("Web Doc"));
        // The stylesheet builds each link from the product's help-location, so beta's link points
        // into its toolbox/beta folder.
        assertTrue(read(new File(help, "documentation-center.html")).contains("toolbox/beta/index.html"));
        // The Japanese page gets "ja" as the stylesheet's locale parameter, which lands in the
        // html lang attribute.
        assertTrue(read(new File(help, "documentation-center_ja.html")).contains("lang=\"ja\""));
    }

    @Test public void webDestinationWritesJsonAndNotFoundPage() throws Exception {
        File help = new File(ExampleDocTree.write(tmp.getRoot()), "help");
        BuildSharedDocController.buildSharedDocFiles(NATIVE_ROOT, help.getPath(), DocDestination.WEB);

        // Only Alpha is expected here, the one set whose folder holds an index.html, with its keys
        // in alphabetical order.
        assertEquals("[{\"displayname\":\"Alpha\",\"helplocation\":\"alpha/index.html\",\"shortname\":\"alpha\"}]",
                read(new File(help, "doc.json")));
        // The tree has no examples, so the list is empty.
        assertEquals("[]", read(new File(help, "examples.json")));
        // The stylesheet prints this text only when generate_index_not_found_page is 'yes'.
        assertTrue(read(new File(help, "documentation-center-not-found.html")).contains("Page not found"));
        assertTrue(read(new File(help, "docset.xml")).contains("Web Doc"));
    }

    @Test public void noProductsClearsOutputs() throws Exception {
        File top = ExampleDocTree.write(tmp.getRoot());
        File help = new File(top, "help");
        // This test keeps a single command object so that undo runs on the same instance that
        // execute used.
        BuildSharedDocCommand command = new BuildSharedDocCommand(new FileIO(new FilePermissionsUtil("target/bin/glnxa64")));
        command.execute("glnxa64", top, null);
        assertTrue(new File(help, "docset.xml").isFile());

        // Deleting every set's properties file leaves no products for undo to find.
        for (String set : new String[]{"alpha", "toolbox/beta", "addons/gamma", "webdoc"}) {
            Files.delete(new File(help, set + "/doccenter.properties").toPath());
        }
        // With no products left, undo is expected to remove all five outputs that execute wrote.
        command.undo("glnxa64", top, null);
        for (String name : new String[]{"docset.xml", "documentation-center.html", "documentation-center_ja.html", "helpsearch", "helpsearch_ja"}) {
            assertFalse(name, new File(help, name).exists());
        }

        // The command line writes an empty doc set instead
        BuildSharedDocCommand.main(new String[]{top.getPath(), NATIVE_ROOT});
        assertTrue(read(new File(help, "docset.xml")).contains("<product-list />"));
    }

    /**
     * Opens the index read-only and closes the reader through try-with-resources; numDocs leaves
     * out deleted documents.
     */
    private static int numDocs(File index) throws IOException {
        try (DirectoryReader reader = DirectoryReader.open(FSDirectory.open(index))) {
            return reader.numDocs();
        }
    }

    /**
     * Reads the whole file and decodes it as UTF-8.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
