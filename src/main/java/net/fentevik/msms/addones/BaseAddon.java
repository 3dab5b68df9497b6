/*
 * Declares an empty abstract class with no fields or methods.
 */
package net.fentevik.msms.addones;

public abstract class BaseAddon{}
