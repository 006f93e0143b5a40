package com.mathworks.install.input;

import java.util.HashMap;
import java.util.Map;

/**
 * Passed as the target type to the component JSON parser.
 */
public class ComponentData{

	private String matlab_version;
	private String update;
	private String release;
	private String arch;
	
	/**
	 * Each file's sizes and checksums are kept as strings, exactly as read.
	 */
	private Map<String, Map<String, FileProperties>> components = new HashMap<String, Map<String, FileProperties>>();

	/**
	 * @return the components
	 */
	public Map<String, Map<String, FileProperties>> getComponents() {
		// Returns the live map, so callers' changes affect this object.
		return components;
	}
	
	class FileProperties{
		private String old_size;
		private String new_csum;
		private String new_size;
		private String old_csum;
		private String new_time;
		private String old_time;
		
		/**
		 * @return the old_size
		 */
		public String getOld_size() {
			return old_size;
		}
		/**
		 * @return the new_size
		 */
		public String getNew_size() {
			return new_size;
		}
		/**
		 * @param old_size the old_size to set
		 */
		public void setOld_size(String old_size) {
			this.old_size = old_size;
		}
		/**
		 * @param new_size the new_size to set
		 */
		public void setNew_size(String new_size) {
			this.new_size = new_size;
		}
	}
}
