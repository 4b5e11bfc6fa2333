package org.cocos2dx.cpp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Writes every entry of a zip file under a folder, making the folders that the entries name. The
 * folder path ends with a separator, since entry names are joined straight onto it.
 */
public class Decompress {
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;
    }

    public void unzip() throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(_zipFile));
        try {
            byte[] buffer = new byte[4096];
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                // Entry names use '/' and are joined as they are, so nested entries land in
                // matching subfolders under _location.
                File target = new File(_location + ze.getName());
                if (ze.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may hold a nested file with no entry for its folder, so parent folders are
                // made here; existing ones are left as they are.
                target.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(target);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole zip, so
                    // each file gets only its own bytes.
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Closed for each entry even when a write throws; the outer finally closes the
                    // zip.
                    fout.close();
                }
            }
        } finally {
            zin.close();
        }
    }
}
