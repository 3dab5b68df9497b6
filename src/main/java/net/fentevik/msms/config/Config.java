/*
 * Holds a version string and debug flag that BaseActivity subclasses inherit.
 */
package net.fentevik.msms.config;

public interface Config {
	public final static String VER = "0.0.1.10g";
	public final static boolean DEBUG = true;

}
