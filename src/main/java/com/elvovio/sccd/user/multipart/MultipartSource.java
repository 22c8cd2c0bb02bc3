/*
 * Contract for a multipart payload: file parts by name, string fields by name, and a tag.
 */
package com.elvovio.sccd.user.multipart;

import java.io.File;
import java.util.Map;

public interface MultipartSource {
    Map<String, File> getFiles();

    Map<String, String> getParams();

    String getTag();
}
