/*
 * Holds the folder name that restored files are written to and reported under.
 */
package app.storage;

public class AppPaths {
    public static String folderName = "/RalraVio/";
}
