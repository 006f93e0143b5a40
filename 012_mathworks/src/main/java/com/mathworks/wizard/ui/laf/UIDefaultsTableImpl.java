/*
 * Wraps the global UIManager defaults so changes can be reverted. Construction switches to the
 * system look and feel, each setProperty first saves the key's previous value, and undo writes the
 * saved values back.
 */
package com.mathworks.wizard.ui.laf;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

final class UIDefaultsTableImpl implements UIDefaultsTable {
    private final Map<String, Object> undoMap = new HashMap<String, Object>();

    @Inject
    UIDefaultsTableImpl() {
        String lafClassName = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(lafClassName);
        }
        catch (Exception e) {//ignore
        }
    }

    public void setProperty(String key, Object value) {
        // A key set twice keeps only the value from just before the latest set, so undo restores
        // that value.
        undoMap.put(key, UIManager.get(key));
        UIManager.put(key, value);
    }

    public Object getProperty(String key) {
        return UIManager.get(key);
    }

    public void undo() {
        for (String key : undoMap.keySet())
            UIManager.put(key, undoMap.get(key));
    }
}
