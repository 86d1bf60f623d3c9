/*
 * Pairs a shown font name with its asset file name; only the file name has an accessor.
 */
package unnamed;

/**
 * A font's display name and its file under the assets' font folder.
 */
public class FontItem {
    public String name;
    public String fileName;

    public FontItem(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
