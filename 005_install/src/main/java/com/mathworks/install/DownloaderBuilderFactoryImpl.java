/*
 * Asks the download service for the release data of the release named by
 * InstutilResourceKeys.RELEASE, and fails with the service's messages when no archives come back.
 * buildDownloader downloads each release data archive into a temporary folder and parses it twice.
 * The first parse goes into a private product container, which records the archive that defines
 * each product; the second goes into the injected archive parser. Of the products that
 * getInstallableProducts(arch, installConfiguration) returns, the entitled ones go to a new
 * installer. A DownloaderImpl then wraps that installer with the product-to-archive map.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveReader;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.internal.dws.client.GetReleaseDataRequest;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.dws.client.MWMessage;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.util.VersionUtils;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Download sessions on the download service: the release data of this release is downloaded into a
 * folder of its own and read, and the downloader offers the products it defines that the service
 * entitles, each downloaded from the release data archive that defines it.
 */
public final class DownloaderBuilderFactoryImpl implements DownloaderBuilderFactory {
    private final DownloadService downloadService;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;
    private final ArchiveReader archiveReader;
    private final ArchiveParser archiveParser;
    private final XMLParserFactory parserFactory;
    private final InstalledProductData fileList;
    private final ComponentContainer componentContainer;
    private final InstallerFactory installerFactory;
    private final InstallConfiguration installConfiguration;
    private final String arch;

    @Inject
    DownloaderBuilderFactoryImpl(final DownloadService downloadService,
                                 final com.mathworks.instutil.Downloader downloader,
                                 final ProxyConfiguration proxyConfiguration,
                                 final ArchiveReader archiveReader,
                                 final ArchiveParser archiveParser,
                                 final XMLParserFactory parserFactory,
                                 final InstalledProductData fileList,
                                 final ComponentContainer componentContainer,
                                 final InstallerFactory installerFactory,
                                 final InstallConfiguration installConfiguration,
                                 final Platform platform) {
        this.downloadService = downloadService;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.archiveReader = archiveReader;
        this.archiveParser = archiveParser;
        this.parserFactory = parserFactory;
        this.fileList = fileList;
        this.componentContainer = componentContainer;
        this.installerFactory = installerFactory;
        this.installConfiguration = installConfiguration;
        // Only the architecture string is kept from the platform; it goes to the release parser,
        // the product query and the installer.
        arch = platform.getArchString();
    }

    @Override
    public DownloaderBuilder createDownloaderBuilder() throws IOException {
        final GetReleaseDataRequest request = new GetReleaseDataRequest();
        request.setRelease(InstutilResourceKeys.RELEASE.getString());
        final GetReleaseDataReturn releaseData = downloadService.getReleaseData(request);
        // A null or empty archive list means no data. A reply that has archives is accepted even
        // if it also carries messages.
        if (releaseData.getReleaseData() == null || releaseData.getReleaseData().length == 0) {
            final StringBuilder messages = new StringBuilder("No release data for " + request.getRelease() + ".");
            // Null messages count as none; a message with code C and description D adds " C: D"
            // after the first sentence.
            for (final MWMessage message : releaseData.getMessages() == null ? new MWMessage[0] : releaseData.getMessages()) {
                messages.append(' ').append(message.getCode()).append(": ").append(message.getDescription());
            }
            throw new IOException(messages.toString());
        }
        return new ReleaseDataDownloaderBuilder(releaseData);
    }

    private final class ReleaseDataDownloaderBuilder implements DownloaderBuilder {
        private final GetReleaseDataReturn releaseData;

        ReleaseDataDownloaderBuilder(final GetReleaseDataReturn releaseData) {
            this.releaseData = releaseData;
        }

        @Override
        public String[] getAllInstallerNames() {
            final ReleaseData[] archives = releaseData.getReleaseData();
            // One name for each archive, in the order the service returned them.
            final String[] names = new String[archives.length];
            for (int i = 0; i < archives.length; i++) {
                names[i] = archives[i].getName();
            }
            return names;
        }

        @Override
        public Downloader buildDownloader() {
            // Maps each product's name-and-version to the first archive that defined it; later
            // archives never replace an entry.
            final Map<String, ReleaseData> archiveOfProduct = new HashMap<String, ReleaseData>();
            // A container made for this build only, so the products found here are kept apart from
            // those the injected archiveParser collects.
            final ProductContainer releaseProducts = new ProductContainerImpl();
            final ArchiveParser releaseParser =
                    new ArchiveParserImpl(parserFactory, fileList, releaseProducts, componentContainer, arch);
            try {
                final File folder = Files.createTempDirectory("releasedata").toFile();
                // Files are deleted at JVM exit in reverse order of registration, so each archive
                // file goes before the folder that holds it.
                folder.deleteOnExit();
                for (final ReleaseData data : releaseData.getReleaseData()) {
                    // The archive name from the service is used as the file name inside the
                    // temporary folder.
                    final File file = new File(folder, data.getName());
                    file.deleteOnExit();
                    downloader.download(proxyConfiguration, new URL(data.getUrl()), file);
                    parse(releaseParser, file);
                    // The installer finds its products in the shared container.
                    parse(archiveParser, file);
                    // releaseProducts holds the products of every archive parsed so far, so each
                    // pass rescans all of them and maps only names not seen before to the current
                    // archive.
                    for (final InstallableProduct product : releaseProducts.getInstallableProducts()) {
                        if (!archiveOfProduct.containsKey(product.getProductData().getNameAndVersion())) {
                            archiveOfProduct.put(product.getProductData().getNameAndVersion(), data);
                        }
                    }
                }
            } catch (IOException | XMLParseException | InterruptedException e) {
                // A failed download or parse stops the build as an unchecked
                // IllegalStateException, since buildDownloader declares no checked exceptions.
                throw new IllegalStateException(e);
            }
            final Collection<InstallableProduct> entitled = new ArrayList<InstallableProduct>();
            // Only the products returned for this architecture and install configuration are
            // checked against the entitlements.
            for (final InstallableProduct product : releaseProducts.getInstallableProducts(arch, installConfiguration)) {
                if (isEntitled(product.getProductData())) {
                    entitled.add(product);
                }
            }
            return new DownloaderImpl(installerFactory.createInstaller(arch,
                    entitled.toArray(new InstallableProduct[entitled.size()])), archiveOfProduct, downloader,
                    proxyConfiguration);
        }

        private void parse(final ArchiveParser parser, final File file) throws IOException, XMLParseException {
            final Archive archive = archiveReader.openArchive(file);
            // The archive is closed even when parsing fails, and the parse error still propagates.
            try {
                parser.parseArchive(archive);
            } finally {
                archive.closeQuietly();
            }
        }

        /**
         * An entitlement covers its product number in its version and older ones.
         */
        private boolean isEntitled(final Product product) {
            for (final EntitledProduct entitledProduct : releaseData.getEntitledProducts()) {
                // The version comparison must be 0 or more: an entitlement for version 2.0 covers
                // versions 2.0 and 1.5 of the same product number, but not 2.1.
                if (entitledProduct.getBitNumber() == product.getProductNumber()
                        && VersionUtils.compareVersionNumbers(entitledProduct.getVersion(), product.getVersion()) > -1) {
                    return true;
                }
            }
            // Also returned when no entitlement has the product's number.
            return false;
        }
    }
}
