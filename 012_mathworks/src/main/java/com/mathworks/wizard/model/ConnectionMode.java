/*
 * The three connection modes the wizard distinguishes: online, offline and offline only.
 */
package com.mathworks.wizard.model;

public enum ConnectionMode {
    ONLINE,
    OFFLINE,
    OFFLINE_ONLY
}
