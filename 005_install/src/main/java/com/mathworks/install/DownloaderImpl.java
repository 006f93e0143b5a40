/*
 * Downloads, into the archives subfolder of the download folder, the ReleaseData archive mapped to
 * each selected product, reporting progress to the status observers and consulting the
 * flow-control handler during each transfer. All product queries and selection changes pass
 * straight to the installer, so this class keeps no selection of its own. getArchivesToDownload
 * rebuilds the archive set from the installer's current selection on every call, so download,
 * getDownloadSize and getBytesRequired all follow the selection as it stands when they run.
 */
package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IOObserver;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Downloads the release data archives that define the selected products into the archives folder
 * of the download folder, where an install reads them; the offered products, their selection and
 * dependencies are the installer's.
 */
final class DownloaderImpl implements Downloader {
    private static final String ARCHIVES_FOLDER = "archives";

    private final Installer installer;
    /**
     * Keyed by a product's getNameAndVersion(); several products may map to equal ReleaseData
     * values.
     */
    private final Map<String, ReleaseData> archiveOfProduct;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;

    DownloaderImpl(final Installer installer,
                   final Map<String, ReleaseData> archiveOfProduct,
                   final com.mathworks.instutil.Downloader downloader,
                   final ProxyConfiguration proxyConfiguration) {
        this.installer = installer;
        this.archiveOfProduct = archiveOfProduct;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
    }

    @Override
    public void download(final File downloadFolder, final InstallFlowControlHandler flowControl,
                         final InstallStatusObserver... observers) throws IOException, InterruptedException {
        // Each archive is stored directly in this folder under its ReleaseData name.
        final File archives = new File(downloadFolder, ARCHIVES_FOLDER);
        // Sums the values returned by each downloader.download call and hands the total to
        // finishedDownloading.
        long downloaded = 0;
        for (final ReleaseData data : getArchivesToDownload()) {
            for (final InstallStatusObserver observer : observers) {
                // Observers learn each archive's name and declared size before any of its bytes
                // arrive.
                observer.downloadingProduct(data.getName(), data.getSize());
            }
            // A one-element array lets the anonymous IOObserver add to a count that the captured
            // final local could not hold. It is reset for every archive, so progress is per
            // archive: updates of 100 and then 250 bytes report 100 and then 350 against that
            // archive's size.
            final long[] done = {0};
            downloaded += downloader.download(proxyConfiguration, new URL(data.getUrl()),
                    new File(archives, data.getName()), new IOObserver() {
                        @Override
                        public void updateBytes(final long bytes) throws InterruptedException {
                            // updateBytes is treated as an increment, so the running total is
                            // rebuilt here.
                            done[0] += bytes;
                            for (final InstallStatusObserver observer : observers) {
                                observer.updateDownloadUnits(data.getName(), done[0], data.getSize());
                            }
                            // Runs after every progress update, so the handler is consulted
                            // mid-archive and not only between archives.
                            flowControl.checkTaskState();
                        }
                    });
        }
        // Runs only when every archive has finished; an exception from any download leaves this
        // loop unreached.
        for (final InstallStatusObserver observer : observers) {
            observer.finishedDownloading(downloaded);
        }
    }

    /**
     * An archive that defines several selected products is downloaded once.
     */
    private Collection<ReleaseData> getArchivesToDownload() {
        // The LinkedHashSet keeps the first-selected order and removes duplicates by ReleaseData
        // equality.
        final Collection<ReleaseData> archives = new LinkedHashSet<ReleaseData>();
        for (final AvailableProduct product : installer.getSelectedAvailableProducts()) {
            archives.add(archiveOfProduct.get(product.getNameAndVersion()));
        }
        return archives;
    }

    @Override
    public long getDownloadSize(final File downloadFolder) {
        // downloadFolder is not used; the result is the sum of declared sizes after deduplication.
        // For example, two products sharing a 50 MB archive plus one with a 20 MB archive give 70
        // MB.
        long size = 0;
        for (final ReleaseData data : getArchivesToDownload()) {
            size += data.getSize();
        }
        return size;
    }

    /**
     * A download needs room for its archives only.
     */
    @Override
    public long getBytesRequired(final File downloadFolder) {
        return getDownloadSize(downloadFolder);
    }

    /**
     * From here on, each method returns the installer's answer unchanged.
     */
    @Override
    public AvailableProduct[] getAvailableProducts() {
        return installer.getAvailableProducts();
    }

    @Override
    public AvailableProduct[] getSelectedAvailableProducts() {
        return installer.getSelectedAvailableProducts();
    }

    @Override
    public void addProduct(final Product product) {
        installer.addProduct(product);
    }

    @Override
    public boolean isAnyControllingProductSelected() {
        return installer.isAnyControllingProductSelected();
    }

    @Override
    public Product[] getDependencies() {
        return installer.getDependencies();
    }

    @Override
    public Product[] getDependencySatisfiers(final File downloadFolder) {
        return installer.getDependencySatisfiers(downloadFolder);
    }

    @Override
    public AvailableProduct[] getIncompatibleProducts(final File downloadFolder) {
        return installer.getIncompatibleProducts(downloadFolder);
    }

    @Override
    public boolean folderContainsNewerVersion(final AvailableProduct availableProduct, final File downloadFolder) {
        return installer.folderContainsNewerVersion(availableProduct, downloadFolder);
    }
}
