// Stand-in for the AIR runtime's Java API (com.adobe.fre): thrown for a call off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
