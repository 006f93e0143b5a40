/*
 * Allows activation, needs no license file, enables none of the three feature flags, and permits
 * installing only products numbered 35000 through 36000.
 */
package com.mathworks.installagent;

import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;

final class ValidatedFikInstallAgent implements ValidatedFik
{
	public String get(){
		return "";
	}

	public boolean canActivate()
	{
		return true;
	}

	public boolean canInstall(Product product, long userNumber)
	{
	    int pNum = product.getProductNumber();
		// Both ends are inclusive: 35000 and 36000 pass, 34999 and 36001 fail.
		return pNum >= 35000 && pNum <= 36000;
	}

	public boolean requiresLicenseFile()
	{
		return false;
	}

	public boolean isJITEnabledFik()
	{
		return false;
	}

	public boolean isOllEnabledFik()
	{
		return false;
	}

	public boolean isTEUEnabledFik()
	{
		return false;
	}

	public Integer[] getProducts() {
		Integer[] products = new Integer[] {};
		return products;
	}
}
