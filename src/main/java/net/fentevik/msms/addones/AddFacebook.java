/*
 * Declares an empty class with no fields or methods.
 */
package net.fentevik.msms.addones;

public class AddFacebook {
}
