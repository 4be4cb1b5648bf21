/*
 * Stand-in for net.yazeed44.imagepicker's ImageEntry (see Picker in stubs/): a picked image file.
 */
package net.yazeed44.imagepicker.model;

public class ImageEntry {

    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
