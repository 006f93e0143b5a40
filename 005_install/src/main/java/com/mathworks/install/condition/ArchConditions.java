/*
 * Matches the install architecture case-insensitively against each constant's fixed names; WINDOWS
 * accepts win32 or win64, and the active products play no part.
 */
package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

public enum ArchConditions implements  Condition{

    WIN32("win32"),WIN64("win64"), WINDOWS("win32","win64"), MAC("maci","maci64");

    private final String[] myArches;
    ArchConditions(String... arches){

        this.myArches = arches.clone();
    }

    public boolean isSatisfied(String arch, Collection<Product> activeProducts)
    {
        for(String s : myArches){
            if(s.equalsIgnoreCase(arch)){
                return true;
            }
        }
        return false;
    }

}
