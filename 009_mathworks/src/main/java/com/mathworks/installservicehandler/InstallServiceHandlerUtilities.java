package com.mathworks.installservicehandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides utilities for conversion of JSON objects to String maps for processing in the services.
 */
public class InstallServiceHandlerUtilities {

    private InstallServiceHandlerUtilities() {
        // do nothing
    }

    /**
     * Converts the specified JSON node to a node of the specified type.
     * 
     * @param jsonData The data that needs to be converted.
     * @param resultType The type of the node to be populated
     * @return The typed object
     */
    public static <T> T convertJsonToPojo(String jsonData, Class<T> resultType) {
        // A new Gson per call, so nothing is shared between calls.
        return (new Gson()).fromJson(jsonData, resultType);
    }
    
    /**
     * Converts the specified object to JSON.
     * 
     * @param pojoToConvert The object to be converted
     * @return The JSON representation of the object
     */
    public static <T> String convertPojoToJson(T pojoToConvert) {
        return (new Gson()).toJson(pojoToConvert);
    }
    
    /**
     * Converts the specified JSON data to a map of string values.
     * 
     * @param jsonData The data that needs to be converted.
     * @return The string data mapped to the string values
     */
    @Deprecated
    public static Map<String, String> convertJsonToMap(String jsonData) {
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type that a class
        // literal would erase.
        Type stringStringMap = new TypeToken<Map<String, String>>() {}.getType();
        return (new Gson()).fromJson(jsonData, stringStringMap);
    }
    
    /**
     * Converts the specified JSON data to a map of string values.
     * 
     * @param jsonData The data that needs to be converted.
     * @param typeMap A mapping of string values to the corresponding desired field type.
     * @return The string data mapped to the string values
     */
    public static Map<String, Object> convertJsonToParameterMap(String jsonData, Map<String, Class<?>> typeMap) {
        // Keeps only keys present in typeMap, matched case-sensitively, and drops other fields.
        // The input must be a JSON object, or getAsJsonObject throws IllegalStateException.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Gson gson = new Gson();   

        // parse the JSON into a JSON element that we walk through looking
        // for the fields that are in the typeMap passed in.  For those
        // that match, we add entries to the result map with the deserialized
        // field
        JsonElement jElem = new JsonParser().parse(jsonData);
        for (Map.Entry<String,JsonElement> entry : jElem.getAsJsonObject().entrySet()) {
            String entryKey = entry.getKey();
            if (typeMap.containsKey(entryKey)) {
                // Example: {"count":3,"x":1} with typeMap {count=Integer.class} gives {count=3}.
                resultMap.put(entryKey, gson.<Object>fromJson(entry.getValue(), typeMap.get(entryKey)));
            }            
        }
        
        return resultMap;
    }
    
    public static String extractSessionIdFromJson(String jsonData) {
        return extractMemberFromJson(jsonData, InstallServiceHandlerConstants.SESSIONID, String.class);
    }
    
    /**
     * Matches member ignoring case, takes the first match in document order, and returns null when
     * absent. Example: {"SessionId":"abc"} with member "sessionid" gives "abc".
     */
    public static <T> T extractMemberFromJson(String jsonData, String member, Class<T> retType) {
        T result = null;
        Gson gson = new Gson();   

        // parse the JSON into a JSON element that we walk through looking
        // for the first field whose name matches the member (ignoring case)
        // and deserialize it to the requested type
        JsonElement jElem = new JsonParser().parse(jsonData);
        for (Map.Entry<String,JsonElement> entry : jElem.getAsJsonObject().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(member)) {
                result = gson.fromJson(entry.getValue(), retType);
                break;
            }            
        }
        
        return result;
    }
    
    /**
     * Converts the specified JSON data to a map of values of the specified type.
     * 
     * @param jsonData The data that needs to be converted.
     * @param resultType The type of each value; JSON arrays become arrays of this type.
     * @return The field names mapped to the deserialized values
     */
    public static <T> Map<String, Object> convertJsonToParameterMap(String jsonData, Class<T> resultType) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Gson gson = new Gson();   

        // parse the JSON into a JSON element that we walk through,
        // deserializing every field to the result type, or to an array
        // of the result type when the field is a JSON array
        JsonElement jElem = new JsonParser().parse(jsonData);        
        // Builds the array class for resultType, e.g. String[].class for String, because an array
        // value needs its own class token to deserialize.
        Class<T[]> arrType = (Class<T[]>) Array.newInstance(resultType, 0).getClass();
        
        for (Map.Entry<String,JsonElement> entry : jElem.getAsJsonObject().entrySet()) {          

            // Example: {"a":"x","b":["y","z"]} with String gives a="x" and b=String[]{"y","z"}.
            if (entry.getValue().isJsonArray()) {
                resultMap.put(entry.getKey(), gson.fromJson(entry.getValue().getAsJsonArray(), arrType));                    
            } else {                
                resultMap.put(entry.getKey(), gson.fromJson(entry.getValue(), resultType));                            
            }
        }
        
        return resultMap;
    }
    
    /**
     * Converts the specified map of objects to a JSON object.
     * 
     * @param pojoData The field names mapped to the objects to convert.
     * @return The JSON for the map
     */
    public static String convertPojoMapToJson(Map<String, Object> pojoData) {
        JsonObject jObject = new JsonObject();
        Gson gson = new Gson();
        
        for (Map.Entry<String, Object> entry : pojoData.entrySet()) {
            // toJsonTree keeps each value as structured JSON rather than a quoted string, and a
            // null value becomes JSON null.
            jObject.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
        }
        
        return jObject.toString();
    }
    
    
    /**
     * Builds a JSON response reporting whether an operation succeeded.
     * 
     * @param isSuccessful Whether the operation succeeded
     * @return JSON for the result.
     */
    public static String getResponseJson(boolean isSuccessful) {
        // The flag is a quoted string, not a JSON boolean: true gives {"success":"true"}.
        return "{\"success\":" + '\"' + Boolean.toString(isSuccessful) + '\"' + "}";
    }
    
    /**
     * Converts the specified JSON data to a map of object values.
     * 
     * @param jsonData The data that needs to be converted.
     * @return The field names mapped to the values
     */
    @Deprecated
    public static Map<String, Object> convertJsonToObjectMap(String jsonData) {
        Type stringObjectMap = new TypeToken<Map<String, Object>>() {}.getType();
        // Gson maps untyped numbers to Double, so 3 comes back as 3.0.
        return (new Gson()).fromJson(jsonData, stringObjectMap);
    }

    public static String createOneElementJson(String key, String value) {
        // Inserted as given, so the output is valid JSON only when key and value hold no quote or
        // backslash. Example: ("a","b") gives {"a":"b"}.
        return "{" + '\"' + key + '\"' + ":" + '\"' + value + '\"' + "}";
    }
}
