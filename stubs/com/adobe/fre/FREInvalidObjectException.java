// Stand-in for the AIR runtime's Java API (com.adobe.fre): thrown for an FREObject that is no longer valid.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
