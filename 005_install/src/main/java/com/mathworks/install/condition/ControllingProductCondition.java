/*
 * Satisfied when at least one active product reports itself controlling, whatever the
 * architecture; an empty product collection gives false.
 */
package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

public class ControllingProductCondition implements Condition {

    @Override
    public boolean isSatisfied(String arch, Collection<Product> activeProducts) {
        for(Product p : activeProducts){
            if(p.isControlling()){
                return true;
            }
        }
        return false;
    }
}
