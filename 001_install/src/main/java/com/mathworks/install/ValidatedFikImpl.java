package com.mathworks.install;

import java.util.Collection;
import java.util.HashSet;

final class ValidatedFikImpl extends AbstractValidatedFik {
    private final String fik;
    private final boolean isDemo;
    private final boolean isNetwork;
    private final boolean jitActivation;
    private final boolean isTeu;
    /**
     * List of all the product numbers that are supported by the FIK.
     */
    private final Collection<Integer> productNumberCollection = new HashSet<Integer>();
    /**
     * Returned for demo keys, which have no updatable products.
     */
    private static final Integer[] EMPTY_INTEGER_ARRAY = new Integer[0];

    /**
     * @param fileInstallationKey -- the installationKey
     * @param demo                -- boolean to determine if this is a demo key
     * @param network             -- boolean to determine if this is a floating network key
     * @param productList         -- product numbers on the key
     * @param jitActivation       -- Determines if it is a JIT key or not
     * @param isTeu               -- Determines if it is a TEU enabled key or not
     *
     */
    ValidatedFikImpl(String fileInstallationKey, boolean demo, boolean network, int[] productList, boolean jitActivation, boolean isTeu) 
    {
        this.fik = fileInstallationKey;
        this.isDemo = demo;
        this.isNetwork = network;
        this.jitActivation = jitActivation;
        this.isTeu = isTeu;
        this.getProductNumbersOnFik(productList);
    }

    ValidatedFikImpl(String fileInstallationKey, boolean demo, boolean network, int[] productList) {
        this(fileInstallationKey, demo, network, productList, false, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.install.ValidatedFik#get()
     */
    public String get() {
        return fik;
    }
     
    /**
     * This method generates the list of products that are supported by the inputFIK.
     *
     * @param installationKeyProducts -- the products that could be generated
     */
    private void getProductNumbersOnFik(int[] installationKeyProducts) {
        for (int productNumber : installationKeyProducts) {
            if (productNumber > 0 || this.isNetwork) { // network keys keep every number, others only positive ones
                productNumberCollection.add(productNumber);
            }
        }
    }

    public Integer[] getUpdatableProducts() {
        return isDemo == true ? EMPTY_INTEGER_ARRAY
                : (Integer[]) (productNumberCollection.toArray(new Integer[productNumberCollection.size()]));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.install.ValidatedFik#canActivate()
     */
    public boolean canActivate() {
        return (!(this.isNetwork || containsMDCS()));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mathworks.install.ValidatedFik#canInstall(com.mathworks.install.Product, long)
     */
    public boolean canInstall(Product product, long dateLong) {
        return productNumberCollection.contains(product.getProductNumber());
    }

    public boolean requiresLicenseFile() {
        return isNetwork;
    }

    /*
     * Product number 94 identifies MDCS.
     */
    private boolean containsMDCS() {
        return productNumberCollection.contains(94);
    }

    public boolean isJITEnabledFik() {
        return this.jitActivation;
    }

    public boolean isTEUEnabledFik() {
        return this.isTeu;
    }

}
