/*
 * Prints a fixed version string to standard output, then exits.
 */
package cn.melretra.snookermaster;

public class GetVersionCode {
   
    public static void main(String[] args) {
        String versionCodeString = "1.0.0";
        System.out.println(versionCodeString);
    }
}
