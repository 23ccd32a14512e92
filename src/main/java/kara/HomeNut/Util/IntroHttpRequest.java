/*
 * Declares an empty class with no fields or methods.
 */
package kara.HomeNut.Util;

public class IntroHttpRequest {
}
