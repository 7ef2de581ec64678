/*
 * Stand-in for the host's tablet core plug-in (not served): how a tablet target is reached.
 */
package com.alrarix.tools.bbt.core.targets;

public enum TargetType {
	SIMULATOR, USB, WIFI, UNKNOWN
}
