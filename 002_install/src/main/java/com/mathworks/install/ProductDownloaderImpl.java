package com.mathworks.install;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads the components that the selected products need on the selected platforms and writes
 * each product's XML into the download folder. It also sizes an install without downloading
 * anything.
 */
final class ProductDownloaderImpl implements ProductDownloader {

  private final InstalledProductData fileList;
  private final InstallStatusObserver installStatusObserver;

  @Inject
  ProductDownloaderImpl(InstalledProductData fileList,
                        @Named("loggingStatusObserver") InstallStatusObserver installStatusObserver) {
    this.fileList = fileList;
    this.installStatusObserver = installStatusObserver;
  }

  /**
   * Downloads latest versions of all of the components required by platform-based product
   * specified to a folder. Existing components are not downloaded (assuming the version is
   * current).
   *
   * @param vectorOfPlatformNames    - array of platform names to download for
   * @param localPathForDownloads    - folder into which downloads will be placed.
   * @param products                 - array containing the selected products
   * @param flowControl              - used for communication about the state of this operation
   * @param componentContainer       - used for figuring out which components are already installed
   *                                 and for looking up the components to download
   * @param productContainer         - used for figuring out product dependencies
   * @param statusListener           - observers for receiving status updates
   * @throws InterruptedException    due to operation being cancelled
   * @throws IOException             on download failure
   */
  @Override
  public void downloadProducts(String[] vectorOfPlatformNames,
                               File localPathForDownloads,
                               InstallableProduct[] products,
                               InstallFlowControlHandler flowControl,
                               ComponentContainer componentContainer,
                               ProductContainer productContainer,
                               InstallStatusObserver... statusListener)
    throws InterruptedException, IOException {

    // the given observers plus the logging observer
    final Collection<InstallStatusObserver> observers = combineObservers(installStatusObserver, statusListener);

    // Built once, before any download, so components fetched during this call are not counted as
    // installed when later products are checked.
    Map<String, InstallableComponent> latestVersionOfInstalledComponentsByName =
      getLatestVersionOfInstalledComponentsByName(componentContainer);
    // components shared by more than one product are only to be downloaded once
    final Collection<ComponentData> componentsOfProducts;
    componentsOfProducts = getComponentsOfProducts(products, vectorOfPlatformNames, productContainer);
    // Narrows the name-and-version set to one entry per component name. For example, foo 1 and foo
    // 2 become foo 2.
    final Map<String,ComponentData> latestVersionOfComponentsByName =
      getLatestVersionOfComponentsByName(componentsOfProducts);


    long fullSessionDownloadSize = 0;
    // downloading components, one at a time; should be linear
    for (InstallableProduct currentRootProduct : products) {

      // root product name, reported to the status observers
      final String productNameAndVersion = currentRootProduct.getProductData()
        .getNameAndVersion();

      final Collection<InstallableComponent> componentsForProduct = getComponentsToDownloadForProduct(
        vectorOfPlatformNames, productNameAndVersion, componentContainer,
        latestVersionOfComponentsByName, latestVersionOfInstalledComponentsByName, productContainer);

      ComponentSizeAggregator componentSizeAggregator = new ComponentSizeAggregator();
      for(InstallableComponent componentToDownload : componentsForProduct){
        componentSizeAggregator.add(componentToDownload);
      }

      // Session total across products. For example, A needing 300 bytes and B needing 0 gives 300.
      fullSessionDownloadSize += componentSizeAggregator.getTotalDownloadSize();

      long downloadSizeForProduct = componentSizeAggregator.getTotalDownloadSize();
      // A product whose components are all installed and current is not announced.
      if(downloadSizeForProduct > 0) {
        for(InstallStatusObserver observer : observers) {
          observer.downloadingProduct(productNameAndVersion, downloadSizeForProduct);
        }
      }

      // for each product, we download its components separately
      for (InstallableComponent currentComponent : componentsForProduct) {
        currentComponent.download(localPathForDownloads, flowControl, new IOObserver() {
            //we need to figure out bytes downloaded versus total
          @Override
          public boolean updateBytes(final long numberOfBytes) throws InterruptedException {
            // Byte progress goes only to the caller's listeners. The logging observer gets only
            // the per-product start and the session total.
            for (InstallStatusObserver observer:statusListener) {
              // The total passed is the whole product's download size, not this component's.
              observer.updateDownloadUnits(productNameAndVersion, numberOfBytes, componentSizeAggregator.getTotalDownloadSize());
            }
            // Every progress callback also polls the flow control, and its result is handed back
            // to the download.
            return flowControl.checkTaskState();
          }
        },statusListener);
      }

      // write out the product xml for every selected platform that has this product
      for (String platformName : vectorOfPlatformNames) {
        // The XML is written for each platform that has the product, even when none of its
        // components needed downloading.
        InstallableProduct currentProduct =
          productContainer.getInstallableProduct(productNameAndVersion, platformName);
        if ( currentProduct != null) {
          currentProduct.writeOutXML(localPathForDownloads);
        }
      }
    }
    // Nothing is reported when the whole session downloaded nothing.
    if(fullSessionDownloadSize > 0) {
      for (InstallStatusObserver observer : observers) {
        observer.finishedDownloading(fullSessionDownloadSize);
      }
    }
  }

  //gathers components that need to be downloaded for a product
  private Collection<InstallableComponent> getComponentsToDownloadForProduct(final String[] selectedPlatforms,
                                                                             final String productNameAndVersion,
                                                                             final ComponentContainer componentContainer,
                                                                             final Map<String,ComponentData> latestVersionOfComponentsByName,
                                                                             final Map<String, InstallableComponent> latestVersionOfInstalledComponentsByName,
                                                                             final ProductContainer productContainer )
    throws InterruptedException, IOException {

    // Insertion order, by platform and then by required component, is the download order.
    final Map<String, InstallableComponent> componentsToDownload = new LinkedHashMap<>();
    for(String platformName: selectedPlatforms) {
      final InstallableProduct currentProduct =
        productContainer.getInstallableProduct(productNameAndVersion, platformName);

      if(currentProduct != null) {
        for (final ComponentData requiredComponentData : currentProduct.getRequiredComponents(platformName)) {
          final String requiredComponentName = requiredComponentData.getName();
          // Required components whose name is absent from the selected set are skipped.
          if (latestVersionOfComponentsByName.containsKey(requiredComponentName)) {
            // Resolves to the latest version of this name across all selected products, which may
            // be newer than the version this product lists.
            final InstallableComponent requiredComponent = componentContainer.getInstallableComponent(
              latestVersionOfComponentsByName.get(requiredComponentName));
            // Queued when the name is not installed at all, or when the installed latest is older.
            // An equal or newer installed version is left alone.
            if (!latestVersionOfInstalledComponentsByName.containsKey(requiredComponentName) ||
              latestVersionOfInstalledComponentsByName.get(requiredComponentName).getComponentData()
                .isOlderThan(requiredComponent.getComponentData())) {

              // The first platform that needs a name keeps its slot. Later platforms do not add it
              // again.
              if(componentsToDownload.get(requiredComponentName) == null) {
                componentsToDownload.put(requiredComponentName, requiredComponent);
              }
            }
          }
        }
      }
    }
    return componentsToDownload.values();
  }


  private static Map<String,ComponentData> getLatestVersionOfComponentsByName(Collection<ComponentData> components) {
    final Map<String,ComponentData> latest = new LinkedHashMap<>();
    for (final ComponentData component : components) {
      final String name = component.getName();
      // Replaces an entry only when it is absent or older than this one. On equal versions the
      // first seen is kept.
      if (!(latest.containsKey(name) && !latest.get(name).isOlderThan(component))) {
        latest.put(name, component);
      }
    }
    return latest;
  }

  private static Map<String,InstallableComponent> getLatestVersionOfInstalledComponentsByName(ComponentContainer componentContainer) {
    final Map<String,InstallableComponent> latest = new LinkedHashMap<>();
    for(InstallableComponent component : componentContainer.getInstalledComponents()){
      final ComponentData data = component.getComponentData();
      final String name = data.getName();
      // Same rule as for the required components: the newest installed version wins, and the first
      // seen wins on ties.
      if (!latest.containsKey(name) ||
        latest.get(name).getComponentData().isOlderThan(data)) {
        latest.put(name, component);
      }
    }
    return latest;
  }

  private static Collection<InstallStatusObserver> combineObservers(InstallStatusObserver baseObserver, InstallStatusObserver... topLevelObservers) {
    Collection<InstallStatusObserver> observers = new ArrayList<>(Arrays.asList(topLevelObservers));
    // The logging observer is appended last, so it is notified after the caller's listeners.
    observers.add(baseObserver);
    return observers;
  }

  /**
   * Feeds the size aggregator instead of downloading. New components add their size. Upgrades add
   * the new size and remove the installed version's non-shared files.
   */
  @Override
  public void calculateSpaceRequired(final String[] selectedPlatforms,
                                     final File targetInstallDirectory,
                                     final InstallableProduct[] selectedProducts,
                                     final ComponentAggregator componentSizeManager,
                                     final ProductContainer productContainer,
                                     final ComponentContainer componentContainer) {

    // only the latest version of each component is counted
    final Collection<ComponentData> componentsOfProducts = getComponentsOfProducts(selectedProducts,
        selectedPlatforms, productContainer);
    final Map<String, ComponentData> latestVersionOfComponentsByName =
      getLatestVersionOfComponentsByName(componentsOfProducts);

    // The newest installed version of a name is kept, and the first seen wins on ties.
    final Map<String,ComponentData> installedComponentsByName = new HashMap<>();
    for (final InstallableComponent installedComponent : componentContainer.getInstalledComponents()) {
      final ComponentData installedComponentData = installedComponent.getComponentData();
      final ComponentData previousComponentData = installedComponentsByName.get(installedComponentData.getName());
      if (previousComponentData == null || previousComponentData.isOlderThan(installedComponentData)) {
        installedComponentsByName.put(installedComponentData.getName(), installedComponentData);
      }
    }

    final String targetInstallDirectoryPath = targetInstallDirectory.getAbsolutePath();

    for (final ComponentData requiredComponentData : latestVersionOfComponentsByName.values()) {

      final InstallableComponent requiredInstallableComponent =
        componentContainer.getInstallableComponent(requiredComponentData);


      // Components the container cannot resolve add nothing to the estimate.
      if (requiredInstallableComponent != null) {
        final String requiredComponentName = requiredComponentData.getName();

        // if the component is installed, only an older installed version is accounted for
        if (installedComponentsByName.containsKey(requiredComponentName)) {
          final ComponentData installedComponentData = installedComponentsByName.get(
            requiredComponentName);

          // An equal or newer installed version adds nothing.
          if (installedComponentData.isOlderThan(requiredComponentData)) {
            final String[] nonSharedFiles =
              fileList.getNonSharedFiles(requiredComponentName, targetInstallDirectoryPath);

            final InstallableComponent installedInstallableComponent =
              componentContainer.getInstallableComponent(installedComponentData);

            // add the newer component and remove the non-shared files of the installed one
            componentSizeManager.add(requiredInstallableComponent);
            componentSizeManager.remove(installedInstallableComponent, nonSharedFiles.length);
          }
        }
        else {
          // if component isn't installed, add its size
          componentSizeManager.add(requiredInstallableComponent);

        }
      }
    }
  }

  /*
   * @param productToDownload   array containing all selected products
   * @param selectedPlatformsVector   array of platform names selected
   * @param prodContainer              product container for finding platform-specific components
   * @return a deduped collection of the components into a flat list of that products dependencies
   */
  private static Collection<ComponentData> getComponentsOfProducts(
    final InstallableProduct[] productToDownload,
    final String[] selectedPlatformsVector,
    final ProductContainer prodContainer) {
    final Map<String, ComponentData> neededComponentsByName = new LinkedHashMap<>();
    for (final InstallableProduct currentRootProduct : productToDownload) {

      for (final String platformName : selectedPlatformsVector) {
        final InstallableProduct currentProduct =
          prodContainer.getInstallableProduct(currentRootProduct.getProductData()
            .getNameAndVersion(), platformName);
        if ( currentProduct != null) {
          final com.mathworks.install.ComponentData[] components =
            currentProduct.getRequiredComponents(platformName);

          for (final com.mathworks.install.ComponentData component : components) {
            // no need to add the same one twice
            final String componentNameAndVersion = component.getComponentNameAndVersion();
            // Keyed by name and version, so two versions of one component both survive here until
            // the latest-by-name step.
            if (neededComponentsByName.get(componentNameAndVersion) == null) {
              neededComponentsByName.put(componentNameAndVersion, component);
            }
          }
        }
      }
    }
    return neededComponentsByName.values();
  }

}
