/*
 * Holds product and component definitions in two synchronized maps filled while archives are read.
 * The install*FileData methods later write the matching definitions under root/appdata, and
 * installFileListData serializes each component's file set. Uninstall reads the same layout back
 * through loadAllData, getNonSharedFiles, getTotalFileCount and the remove methods. loadAllData
 * parses product definitions one after another, then component definitions in parallel on the
 * executor, and rethrows a stored parser error only after every task has ended.
 */
package com.mathworks.install;

import com.mathworks.instutil.Platform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The installed-file database of an installation, under root/appdata:
 * products/NAME VERSION/ holds each installed product's definitions, components/NAME.xml each
 * installed component's definition, and filelists/NAME.ser the serialized set of files the
 * component wrote. Definitions are kept in memory as archives are read, and written out when their
 * product or component is installed.
 */
final class InstalledProductDataImpl implements InstalledProductData {
    private static final String APPDATA = "appdata";
    private static final String PRODUCTS = "products";
    private static final String COMPONENTS = "components";
    private static final String FILE_LISTS = "filelists";
    private static final String XML = ".xml";
    /**
     * This root-element name and COMP_DATA_ROOT tell the two kinds of component definition apart.
     * Both are compared ignoring case.
     */
    private static final String PRODUCT_ADDITIONAL_COMPS_ROOT = "productAdditionalComps";
    private static final String COMP_DATA_ROOT = "componentData";

    private final ProductContainer productContainer;
    private final ComponentContainer componentContainer;
    private final XMLParserFactory xmlParserFactory;
    private final ExecutorService executorService;
    private final Platform platform;
    private final InstalledProductDataVersion installedProductDataVersion;

    /**
     * Keyed by the name passed to addProductData, which installProductFileData matches against the
     * product name. Order is never used here.
     */
    private final Map<String, byte[]> productData = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /**
     * Insertion order matters: installComponentFileData writes the first matching component it
     * meets. The synchronized wrapper lets additions and snapshot copies proceed without
     * interleaving.
     */
    private final Map<String, byte[]> componentData = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    InstalledProductDataImpl(final ProductContainer productContainer, final ComponentContainer componentContainer,
                             final XMLParserFactory xmlParserFactory, final ExecutorService executorService, final Platform platform,
                             final InstalledProductDataVersion installedProductDataVersion) {
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
        this.xmlParserFactory = xmlParserFactory;
        this.executorService = executorService;
        this.platform = platform;
        this.installedProductDataVersion = installedProductDataVersion;
    }

    /**
     * Reads the installed products and components of root into the containers; each component's
     * definitions and file list are read by its own ComponentFileListParser.
     */
    public void loadAllData(final File root) throws IOException, XMLParseException, ExecutionException, InterruptedException {
        // The same architecture string is passed to every product and component parser.
        final String arch = platform.getArchString();
        // listFiles turns a missing folder into an empty array, so a root with no appdata loads
        // nothing and raises no error.
        for (final File productFolder : listFiles(new File(getAppdata(root), PRODUCTS))) {
            for (final File definition : listFiles(productFolder)) {
                // Every definition is parsed into the shared containers, and its stream is closed
                // even when parsing fails.
                final InputStream stream = new FileInputStream(definition);
                try {
                    xmlParserFactory.createParser(productContainer, componentContainer,
                                                  new UninstallerComponentContainerHandler(componentContainer)).parse(stream, arch);
                } finally {
                    IOUtils.closeQuietly(stream);
                }
            }
        }
        // Maps each component name to a single path, e.g. components/foo.xml becomes "foo" mapped
        // to its absolute path. The whole map is given to every parser.
        final Map<String, List<String>> contentsMap = new HashMap<String, List<String>>();
        for (final File definition : listFiles(new File(getAppdata(root), COMPONENTS))) {
            contentsMap.put(FilenameUtils.removeExtension(definition.getName()), Collections.singletonList(definition.getAbsolutePath()));
        }
        // Synchronized because the parsers run at the same time and all write to this one map.
        final Map<String, Set<String>> fileLists = Collections.synchronizedMap(new HashMap<String, Set<String>>());
        final Collection<FileListParser> parsers = new ArrayList<FileListParser>();
        final Collection<Future<?>> tasks = new ArrayList<Future<?>>();
        for (final String component : contentsMap.keySet()) {
            final FileListParser parser = new ComponentFileListParser(component, root.getAbsolutePath(), xmlParserFactory, productContainer,
                                                                      componentContainer, contentsMap, fileLists, arch);
            parsers.add(parser);
            // Parsing runs on executor threads; the parser objects are kept so their stored errors
            // can be read afterwards.
            tasks.add(executorService.submit(parser));
        }
        // Waits for every task. An unchecked failure inside run surfaces here as
        // ExecutionException, while IO and XML errors are kept in the parser instead.
        for (final Future<?> task : tasks) {
            task.get();
        }
        // Errors are checked in submission order, and for each parser an IOException wins over an
        // XMLParseException, so only the first such error found is thrown.
        for (final FileListParser parser : parsers) {
            if (parser.getIOException() != null) {
                throw parser.getIOException();
            }
            if (parser.getXMLParseException() != null) {
                throw parser.getXMLParseException();
            }
        }
    }

    /**
     * File.listFiles returns null for a missing folder, a non-directory or an I/O error; callers
     * get an empty array instead.
     */
    private static File[] listFiles(final File folder) {
        final File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Writes only the version record, under dataDir/appdata, through installedProductDataVersion.
     */
    public void writeContentsData(final File dataDir) throws IOException {
        installedProductDataVersion.write(dataDir);
    }

    /**
     * Reads the whole stream into memory and replaces any earlier bytes under the same name. The
     * stream is left open.
     */
    public void addProductData(final String fileName, final InputStream stream) throws IOException {
        productData.put(fileName, IOUtils.toByteArray(stream));
    }

    public void addComponentData(final String fileName, final InputStream stream) throws IOException {
        componentData.put(fileName, IOUtils.toByteArray(stream));
    }

    /**
     * Writes the product's definition and the additional-component definitions that name it.
     */
    public void installProductFileData(final String prodName, final String root) throws IOException {
        // Resolves to root/appdata/products/prodName.
        final File productFolder = getProductFolder(prodName, root);
        final byte[] definition = productData.get(prodName);
        // A product with no stored definition still gets its additional-component definitions
        // written.
        if (definition != null) {
            FileUtils.writeByteArrayToFile(new File(productFolder, "productdata" + XML), definition);
        }
        // Iterates a copy so that parsing runs outside the map's lock. Every stored component
        // definition is parsed again on each call.
        for (final Map.Entry<String, byte[]> entry : snapshot(componentData)) {
            final Element rootElement = parse(entry.getValue());
            // The product name and version are joined with one space. For example, children "Foo"
            // and "1.2" match prodName "Foo 1.2"; a missing child yields the text "null" and never
            // matches.
            if (PRODUCT_ADDITIONAL_COMPS_ROOT.equalsIgnoreCase(rootElement.getName())
                    && prodName.equals(rootElement.getChildText("productName") + ' ' + rootElement.getChildText("productVersion"))) {
                // Written as the map key plus .xml inside the product folder. FileUtils creates
                // any missing parent folders.
                FileUtils.writeByteArrayToFile(new File(productFolder, entry.getKey() + XML), entry.getValue());
            }
        }
    }

    /**
     * Writes a definition holding only the named component, taken from the component definitions
     * read from the archives.
     */
    public void installComponentFileData(final String componentName, final String root) throws IOException {
        // Scans in insertion order and returns after writing the first match. If nothing matches,
        // nothing is written and no error is raised.
        for (final Map.Entry<String, byte[]> entry : snapshot(componentData)) {
            final Element rootElement = parse(entry.getValue());
            if (COMP_DATA_ROOT.equalsIgnoreCase(rootElement.getName())) {
                for (final Object child : rootElement.getChildren()) {
                    final Element component = (Element) child;
                    // Matches on the file name without its extension, e.g. "foo.xml" matches
                    // componentName "foo".
                    if (componentName.equals(FilenameUtils.removeExtension(component.getChildText("componentFileName")))) {
                        // The component is cloned because a JDOM element that already has a parent
                        // cannot be added to another one. The new root keeps the original root's
                        // name.
                        final Element single = new Element(rootElement.getName());
                        single.addContent((Element) component.clone());
                        final File file = new File(new File(getAppdata(new File(root)), COMPONENTS), componentName + XML);
                        // Written as UTF-8 text to root/appdata/components/NAME.xml; FileUtils
                        // creates the parent folders.
                        FileUtils.writeStringToFile(file, new XMLOutputter().outputString(new Document(single)), "UTF-8");
                        return;
                    }
                }
            }
        }
    }

    public void installFileListData(final Set<String> files, final String componentName, final String root) throws IOException {
        final File file = getFileListFile(componentName, root);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
        // instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            // Copied into a LinkedHashSet so the stored object keeps the caller's iteration order
            // whatever Set type was passed in.
            out.writeObject(new LinkedHashSet<String>(files));
        }
    }

    /**
     * Files of the component that no other installed component lists.
     */
    public String[] getNonSharedFiles(final String componentName, final String root) {
        // Returns a fresh copy, or an empty set when the component's own list is missing or
        // unreadable.
        final Set<String> files = readFileList(componentName, root);
        // Lists every .ser file in the filelists folder, including this component's own, which the
        // name check below skips.
        for (final File otherList : listFiles(getFileListFile(componentName, root).getParentFile())) {
            final String otherComponent = FilenameUtils.removeExtension(otherList.getName());
            if (!otherComponent.equals(componentName)) {
                try {
                    // Removes the other component's files from the copy, e.g. own {a, b, c} minus
                    // another's {b} leaves {a, c}.
                    files.removeAll((Set<String>) deserializeData(getFileListFile(otherComponent, root)));
                } catch (IOException e) {
                    // One unreadable list from another component makes the whole answer empty, so
                    // no file is reported as non-shared.
                    return new String[0];
                }
            }
        }
        return files.toArray(new String[files.size()]);
    }

    public void removeComponent(final String componentName, final String root) throws IOException {
        // Missing files are ignored, so calling this for a component that was never written does
        // nothing.
        FileUtils.deleteQuietly(new File(new File(getAppdata(new File(root)), COMPONENTS), componentName + XML));
        FileUtils.deleteQuietly(getFileListFile(componentName, root));
    }

    public void removeProduct(final String productName, final String root) throws IOException {
        // commons-io returns quietly when the folder does not exist, but throws IOException if the
        // deletion fails.
        FileUtils.deleteDirectory(getProductFolder(productName, root));
    }

    /**
     * A component whose list is missing or unreadable counts as zero files.
     */
    public long getTotalFileCount(final String[] components, final String root) {
        long count = 0;
        for (final String component : components) {
            count += readFileList(component, root).size();
        }
        return count;
    }

    private static Set<String> readFileList(final String componentName, final String root) {
        try {
            // Returns a new set, so callers such as getNonSharedFiles can change it without
            // touching anything stored.
            return new LinkedHashSet<String>((Set<String>) deserializeData(getFileListFile(componentName, root)));
        } catch (IOException e) {
            // Also covers an unknown class, because deserializeData wraps ClassNotFoundException
            // as IOException.
            return new LinkedHashSet<String>();
        }
    }

    /**
     * Package-visible path helper: root/appdata/filelists/COMPONENT.ser.
     */
    static File getFileListFile(final String component, final String root) {
        return new File(new File(getAppdata(new File(root)), FILE_LISTS), component + ".ser");
    }

    static Object deserializeData(final File file) throws IOException {
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
    }

    private static File getAppdata(final File root) {
        return new File(root, APPDATA);
    }

    private static File getProductFolder(final String productName, final String root) {
        return new File(new File(getAppdata(new File(root)), PRODUCTS), productName);
    }

    /**
     * Iterating a Collections.synchronizedMap requires holding its lock, so the copy is made
     * inside the lock. The copied entries still refer to the same byte arrays.
     */
    private static Collection<Map.Entry<String, byte[]>> snapshot(final Map<String, byte[]> data) {
        synchronized (data) {
            return new ArrayList<Map.Entry<String, byte[]>>(data.entrySet());
        }
    }

    /**
     * Builds a new SAXBuilder on each call and turns off external general entities, external
     * parameter entities and external DTD loading, so only the given bytes are read. A
     * JDOMException is rethrown as IOException.
     */
    private static Element parse(final byte[] definition) throws IOException {
        try {
            final SAXBuilder saxBuilder = new SAXBuilder();
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return saxBuilder.build(new ByteArrayInputStream(definition)).getRootElement();
        } catch (JDOMException e) {
            throw new IOException(e);
        }
    }
}
