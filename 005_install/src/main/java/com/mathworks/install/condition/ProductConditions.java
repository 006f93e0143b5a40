/*
 * Each constant is satisfied when any active product's product number equals the number it was
 * built with. The architecture is ignored, and an empty collection gives false.
 */
package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

public enum ProductConditions implements Condition{


    MATLAB(1),
    DATA_ACQUISITION_TOOLBOX(47),
    DISTRIBUTED_COMPUTING_TOOLBOX(80),
    DOT_NET_BUILDER(106),
    EXCEL_BUILDER(67),
    GAUGES_BLOCKSET(46),
    LICENSE_MANAGER(0),
    MATLAB_COMPILER(28),
    MATLAB_DISTRIBUTED_COMPUTING_ENGINE(94),
    SIMULINK_VERIFICATION_AND_VALIDATION(93),
    MODEL_BASED_CALIBRATION_TOOLBOX(68),
    XPC_TARGET(56);

    private final int bitNum;

    ProductConditions(int bitNum){

        this.bitNum = bitNum;
    }


    @Override
    public boolean isSatisfied(String arch, Collection<Product> activeProducts) {

        for(Product p : activeProducts){
            // The numbers given to the constants are all distinct, so no two constants match the
            // same product.
            if(p.getProductNumber()== bitNum){
                return true;
            }
        }
        return false;
    }

}
