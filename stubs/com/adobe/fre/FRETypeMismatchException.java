// Stand-in for the AIR runtime's Java API (com.adobe.fre): thrown for an FREObject read as a type that its value does not have.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
