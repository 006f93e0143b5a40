package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;
import com.mathworks.install.command.doc.io.DocFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Manages the association between doc set short names and product families.
 * <p/>
 * Handles population of data structure.
 */
class ProductFamilyProperties
{
    /**
     * Keyed by doc set short name; the map is filled once, at construction.
     */
    private final Map<String, List<ProductFamily>> fProductFamilyMap = new LinkedHashMap<>();

    ProductFamilyProperties(final DocFileSystem aDocFileSystem)
    {
        this(new DefaultProductFamilyFileReader(aDocFileSystem));
    }

    ProductFamilyProperties(final ProductFamilyLoader aLoader)
    {
        // The properties are loaded only here, so later changes to the source are not seen.
        fProductFamilyMap.putAll(populateProductFamilyMap(aLoader));
    }

    /**
     * Get an unmodifiable view of the internal product family map
     */
    protected Map<String, List<ProductFamily>> getProductFamilyMap()
    {
        return Collections.unmodifiableMap(fProductFamilyMap);
    }

    List<ProductFamily> getProductFamilies(final String aShortName)
    {
        final List<ProductFamily> families = getProductFamilyMap().get(aShortName);
        // An unknown short name, or one with no families, gives an empty list and never null.
        if (families == null || families.isEmpty())
        {
            return Collections.emptyList();
        }
        else
        {
            return Collections.unmodifiableList(families);
        }
    }

    private static Map<String, List<ProductFamily>> populateProductFamilyMap(final ProductFamilyLoader aLoader)
    {
        try
        {
            final Properties properties = aLoader.loadProductFamilyProperties();
            final Map<String, List<ProductFamily>> newProductFamilyMap = new LinkedHashMap<>();
            // Properties is a hash table, so the map's order is not the order of the file.
            for (final Map.Entry propEntry : properties.entrySet())
            {
                final String shortname = propEntry.getKey().toString();
                final List<ProductFamily> families = getProductFamilyList(propEntry.getValue());
                newProductFamilyMap.put(shortname, families);
            }
            return newProductFamilyMap;
        }
        catch (final IOException ignored)
        {
            // Any IOException while loading yields an empty map. Every item then simply has no
            // families, and construction does not fail.
            return Collections.emptyMap();
        }
    }

    // return a list of ProductFamilies for a single property value
    // Expected syntax is: family list[|...]
    // Family list: family name[/family member[,...]]
    private static List<ProductFamily> getProductFamilyList(final Object aPropValue)
    {
        if (aPropValue == null || aPropValue.toString().trim().isEmpty())
        {
            return Collections.emptyList();
        }

        final String val = aPropValue.toString();
        // Example: "A/x,y|B" splits into "A/x,y" and "B", which give families (A,x), (A,y) and
        // (B).
        final List<String> valList = new LinkedList<>(Arrays.asList(val.trim().split("\\|")));
        final List<ProductFamily> result = new LinkedList<>();
        for (final String v : valList)
        {
            result.addAll(getFamilyList(v));
        }
        return result;
    }

    // Return a list of ProductFamilies for a one or more families
    // Expected syntax is: family name[/family member[,...]]
    private static List<ProductFamily> getFamilyList(final String aVal)
    {
        if (aVal == null || aVal.trim().isEmpty())
        {
            return Collections.emptyList();
        }
        // Only the first two slash-separated parts are used, so in "A/x/z" the "z" is ignored.
        // "A/" splits to just "A", giving a family without a member.
        final String[] pfAry = aVal.trim().split("/");
        final String name = pfAry[0];
        final List<ProductFamily> resultList = new LinkedList<>();

        // two cases -
        // a single family with no members
        if (pfAry.length == 1)
        {
            resultList.add(new ProductFamily(name));
        }
        // a number of family members to construct one at a time
        else
        {
            // Members are not trimmed one by one: "A/x, y" gives member " y", and "A/x,,y" gives
            // an empty member.
            final List<String> memberList = new LinkedList<>(Arrays.asList(pfAry[1].trim().split(",")));
            for (final String member : memberList)
            {
                resultList.add(new ProductFamily(name, member));
            }
        }
        return resultList;
    }

    // Lets the source of the product family properties be replaced, e.g. in tests
    protected interface ProductFamilyLoader
    {
        Properties loadProductFamilyProperties() throws IOException;
    }

    /**
     * Reads the product family properties from the product family properties file.
     */
    private static class DefaultProductFamilyFileReader implements ProductFamilyLoader
    {
        private final DocFileSystem iDocFileSystem;

        private DefaultProductFamilyFileReader(final DocFileSystem aDocFileSystem)
        {
            iDocFileSystem = aDocFileSystem;
        }

        @Override
        public Properties loadProductFamilyProperties() throws IOException
        {
            return getPropertiesFromFile(ContentPath.PRODUCT_FAMILY_PROPERTIES);
        }

        // Convert the contents of a properties file to a new Properties object
        private Properties getPropertiesFromFile(final ContentPath aContentPath) throws IOException
        {
            try (final InputStream inputstream = iDocFileSystem.getInputStream(aContentPath))
            {
                return getPropertiesFromInputStream(inputstream);
            }
        }

        private static Properties getPropertiesFromInputStream(final InputStream aInputStream)
            throws IOException
        {
            final Properties props = new Properties();
            // Reads as UTF-8 rather than the ISO-8859-1 of Properties.load(InputStream), so
            // non-Latin names need no escapes.
            try (final Reader reader = new InputStreamReader(aInputStream, "UTF-8"))
            {
                props.load(reader);
            }
            return props;
        }
    }
}
