/*
 * Pairs a folder name with its files; getFiles returns the stored list itself, so adding to it
 * changes the group.
 */
package app.storage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class FileGroup implements Serializable {
    private String name;
    private ArrayList<File> files;

    public FileGroup(String name, ArrayList<File> files) {
        this.name = name;
        this.files = files;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public String getName() {
        return name;
    }
}
