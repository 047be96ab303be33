/*
 * A FileFilter for listing a folder, passed to File.listFiles, that keeps only the JPEG pictures.
 */
package com.ixvalio.android.filemanage;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the JPEG pictures of a folder for the catalog: regular, non-hidden files ending in
 * .jpg or .jpeg, in any case.
 */
final class ImageFilter implements FileFilter {

    final ImageCatalog catalog;

    ImageFilter(ImageCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public final boolean accept(File file) {
        // Lowercasing first lets "IMG.JPG" and "a.Jpeg" match as well.
        String name = file.getName().toLowerCase();
        return file.isFile() && !file.isHidden() && (name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }
}
