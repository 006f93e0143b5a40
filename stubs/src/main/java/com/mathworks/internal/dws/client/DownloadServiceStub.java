/*
 * Stand-in for the generated download web-service client stub (com.mathworks.internal.dws.client),
 * which no registry serves. It opens no connection: it serves the releases in a folder on this
 * machine, named by the system property dws.folder or else the environment variable DWS_FOLDER.
 *
 *   <folder>/<release>/              one folder per release; its name is the release name
 *   <folder>/<release>/*.zip         release data: archives holding product and component definition
 *                                    XML (a product archive as the offline install reads it will do)
 *   <folder>/<release>/components/*  the component archives, served under their file names
 *
 * Release data and components are answered with file: URLs and sizes, for the project's own
 * download classes to fetch; the entitled products are the products the release data defines.
 * Without the folder every call but ping fails as an unreachable service does.
 */
package com.mathworks.internal.dws.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class DownloadServiceStub extends Stub implements DownloadService {
    public static final String FOLDER_PROPERTY = "dws.folder";
    public static final String FOLDER_VARIABLE = "DWS_FOLDER";
    private static final String COMPONENTS = "components";
    private static final int INFORMATION = 2;

    public DownloadServiceStub() throws AxisFault {
        _serviceClient = new ServiceClient(ConfigurationContextFactory.createEmptyConfigurationContext(), null);
    }

    @Override
    public String ping(final String clientString) {
        final File folder = getFolder();
        return "download service stand-in serving " + (folder == null ? "nothing (no folder set)" : folder.getPath());
    }

    @Override
    public GetReleaseDataReturn getReleaseData(final GetReleaseDataRequest request) throws AxisFault {
        final List<ReleaseData> releaseData = new ArrayList<ReleaseData>();
        final Map<String, EntitledProduct> products = new LinkedHashMap<String, EntitledProduct>();
        final List<MWMessage> messages = new ArrayList<MWMessage>();
        for (File releaseFolder : getReleaseFolders(request.getRelease(), messages)) {
            for (File archive : listFiles(releaseFolder)) {
                if (archive.isFile() && archive.getName().endsWith(".zip")) {
                    releaseData.add(new ReleaseData(releaseFolder.getName(), archive.getName(),
                            archive.toURI().toString(), archive.length()));
                    addProducts(archive, products);
                }
            }
        }
        final GetReleaseDataReturn result = new GetReleaseDataReturn();
        result.setReleaseData(releaseData.toArray(new ReleaseData[releaseData.size()]));
        result.setEntitledProducts(products.values().toArray(new EntitledProduct[products.size()]));
        result.setMessages(messages.toArray(new MWMessage[messages.size()]));
        return result;
    }

    @Override
    public GetComponentsReturn getComponents(final GetComponentsRequest request) throws AxisFault {
        final Map<String, SoftwareComponentInfo> components = new LinkedHashMap<String, SoftwareComponentInfo>();
        final List<MWMessage> messages = new ArrayList<MWMessage>();
        for (File releaseFolder : getReleaseFolders(request.getRelease(), messages)) {
            for (File file : listFiles(new File(releaseFolder, COMPONENTS))) {
                if (file.isFile() && !components.containsKey(file.getName())) {
                    components.put(file.getName(),
                            new SoftwareComponentInfo(file.getName(), file.toURI().toString(), file.length()));
                }
            }
        }
        final String[] names = request.getComponentNames();
        if (names != null && names.length > 0) {
            components.keySet().retainAll(Arrays.asList(names));
            for (String name : names) {
                if (!components.containsKey(name)) {
                    messages.add(new MWMessage(0, "COMPONENT_NOT_FOUND",
                            "The component " + name + " is not in the download folder."));
                }
            }
        }
        final GetComponentsReturn result = new GetComponentsReturn();
        result.setComponents(components.values().toArray(new SoftwareComponentInfo[components.size()]));
        result.setMessages(messages.toArray(new MWMessage[messages.size()]));
        return result;
    }

    private static File getFolder() {
        String path = System.getProperty(FOLDER_PROPERTY);
        if (path == null || path.isEmpty()) {
            path = System.getenv(FOLDER_VARIABLE);
        }
        return path == null || path.isEmpty() ? null : new File(path);
    }

    /**
     * The folder of the given release, or of every release when none is given.
     */
    private static List<File> getReleaseFolders(final String release, final List<MWMessage> messages) throws AxisFault {
        final File folder = getFolder();
        if (folder == null || !folder.isDirectory()) {
            throw new AxisFault("The download service is not reachable: set the system property " + FOLDER_PROPERTY
                    + " or the environment variable " + FOLDER_VARIABLE + " to the download folder"
                    + (folder == null ? "." : " (" + folder.getPath() + " is no folder)."));
        }
        final List<File> releaseFolders = new ArrayList<File>();
        if (release != null && !release.isEmpty()) {
            final File releaseFolder = new File(folder, release);
            if (releaseFolder.isDirectory()) {
                releaseFolders.add(releaseFolder);
            } else {
                messages.add(new MWMessage(INFORMATION, "NO_RELEASE_DATA", "The download folder holds nothing for " + release + "."));
            }
        } else {
            for (File file : listFiles(folder)) {
                if (file.isDirectory()) {
                    releaseFolders.add(file);
                }
            }
        }
        return releaseFolders;
    }

    private static File[] listFiles(final File folder) {
        final File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Adds the products that the archive's definition XML entries define.
     */
    private static void addProducts(final File archive, final Map<String, EntitledProduct> products) {
        try (ZipFile zip = new ZipFile(archive)) {
            final Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().endsWith(".xml")) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    final Element root = new SAXBuilder().build(in).getRootElement();
                    final String number = root.getChildTextTrim("productNumber");
                    if (number != null) {
                        final String name = root.getChildTextTrim("productName");
                        final String version = root.getChildTextTrim("productVersion");
                        products.put(number + " " + version, new EntitledProduct(name, Integer.parseInt(number), version));
                    }
                } catch (JDOMException | NumberFormatException e) {
                    // not a product definition
                }
            }
        } catch (IOException e) {
            // not a readable archive: it offers no products
        }
    }
}
